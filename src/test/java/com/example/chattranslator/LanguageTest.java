/*
 * Checks that the chosen interface and output languages reach screens, chat and sent text, that
 * each of the 19 bundles has every English key, and that unknown languages and keys fall back.
 */
package com.example.chattranslator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chattranslator.i18n.I18n;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The language choice and its effect, and the rules of I18n.t. */
class LanguageTest {

    @TempDir
    Path dir;

    @Test
    void chosenLanguagesDriveScreensChatAndSending() throws Exception {
        try (Host.Llm llm = new Host.Llm()) {
            String config = "{\"enabled\": true, \"backend\": \"ollama\", \"backends\": {\"ollama\": {\"baseUrl\": \"" + llm.url + "\", \"model\": \"m\"}}}";
            // No interfaceLanguage is set, so the language choice opens first; after scroll -4 its
            // dump shows Hindi at 360,445, and later clicks use the German labels.
            String out = Host.game(dir, config, "scroll -4", "screen", "click Deutsch", "click Confirm",
                    "click Chat-Übersetzer", "click Ausgabe", "click Italiano", "click Bestätigen",
                    "click Gesendetes übersetzen", "click Speichern", "screen", "click Singleplayer",
                    "chat Steve: hola", "say ciao", "wait 1");
            assertTrue(out.contains("  हिन्दी @360,445"), out);
            assertTrue(out.contains("button \"Chat-Übersetzer\" @584,207"), out);
            // Chat comes back tagged Deutsch, from the interface choice, and sent text comes back
            // tagged Italiano, from the output choice.
            assertTrue(out.contains("[chat] Steve: [Deutsch] hola"), out);
            assertTrue(out.contains("[sent] [Italiano] ciao"), out);
            // No "ui." in the output means no label fell back to its raw key.
            assertEquals(0, Host.count(out, "ui."), out);
        }
    }

    @Test
    void everyLanguageHasEveryKeyAndUnknownLookupsFallBack() throws Exception {
        I18n.load();
        assertEquals(19, I18n.getLanguages().size());
        JsonObject english = JsonParser.parseReader(new InputStreamReader(
                I18n.class.getResourceAsStream("/assets/chattranslator/lang/en_us.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (I18n.LanguageInfo lang : I18n.getLanguages()) {
            I18n.setLanguage(lang.code);
            // t returns the key itself when nothing matches, so a result equal to the key means
            // the bundle lacks it.
            for (String key : english.keySet()) assertNotEquals(key, I18n.t(key), lang.code + " " + key);
        }
        I18n.setLanguage("de_de");
        // An unknown code is ignored and German stays.
        I18n.setLanguage("xx_xx");
        assertEquals("de_de", I18n.getCurrentLanguage());
        assertEquals("Bestätigen", I18n.t("ui.confirm"));
        assertEquals("ui.no_such_key", I18n.t("ui.no_such_key"));
    }
}
