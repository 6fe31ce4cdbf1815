/*
 * Drives the running game with key codes, clicks on labels or points and typed text, then checks
 * the printed screens and the config file it wrote. EN sets English, so these runs start at the
 * title screen; with no config the first start shows the language choice.
 */
package com.example.chattranslator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Start, keys, the command and the settings screens, through the game as it runs. */
class GameTest {
    private static final String EN = "{\"interfaceLanguage\": \"en_us\", \"backends\": {\"deepseek\": {}}}";

    @TempDir
    Path dir;

    private JsonObject savedConfig() throws Exception {
        return JsonParser.parseString(Files.readString(dir.resolve("config/chattranslator.json"))).getAsJsonObject();
    }

    @Test
    void firstStartForcesLanguageChoiceThenTitleButtonOpensSettings() throws Exception {
        // Key 256 is Escape in GLFW; the language screen is still shown after it, so it cannot be
        // left before a language is confirmed.
        String out = Host.game(dir, null, "key 256", "screen", "click English", "click Confirm", "click Chat Translator");
        assertTrue(out.contains("[screen] Minecraft\n[screen] Choose interface language\n[view] Choose interface language"), out);
        assertTrue(out.contains("[screen] Minecraft\n[screen] Chat Translator Settings"), out);
        assertEquals("en_us", savedConfig().get("interfaceLanguage").getAsString());
    }

    @Test
    void settingsKeyAndCommandOpenSettings() throws Exception {
        // Key 85 (U) opens settings in-game, Escape closes them to no screen, and /ctranslate
        // opens them again, hence two openings.
        String out = Host.game(dir, EN, "click Singleplayer", "key 85", "screen", "key 256", "/ctranslate");
        assertEquals(2, Host.count(out, "[screen] Chat Translator Settings"), out);
        assertTrue(out.contains("checkbox \"Auto-translate chat\" [ ]"), out);
        assertTrue(out.contains("[screen] none\n[screen] Chat Translator Settings"), out);
    }

    @Test
    void settingsScreenEditsAreSaved() throws Exception {
        // The click at 540 30 makes key 74 (J) the new toggle key, and 480 236 focuses the prompt
        // field. Escape leaves Advanced for the settings screen, and three Backend clicks pass
        // Doubao and then ollama with its defaults, ending on custom.
        String out = Host.game(dir, EN, "/ctranslate", "click Auto-translate", "click 540 30", "key 74",
                "click 480 236", "type Be brief", "click Advanced", "click Translate sign text", "key 256",
                "click Backend", "screen", "click Backend", "screen", "click Backend", "click Save & Return",
                "/ctranslate", "click 480 122", "type http://example.test/v1");
        assertTrue(out.contains("button \"Backend: Doubao\""), out);
        assertTrue(out.contains("field \"Base URL\" = \"http://localhost:11434/v1\""), out);
        assertTrue(out.contains("field \"Model\" = \"qwen2.5:7b\""), out);
        assertTrue(out.contains("button \"J\""), out);
        JsonObject c = savedConfig();
        assertTrue(c.get("enabled").getAsBoolean());
        assertTrue(c.get("translateSigns").getAsBoolean());
        assertEquals(74, c.get("toggleTranslateKey").getAsInt());
        assertEquals("Be brief", c.get("prompt").getAsString());
        assertEquals("custom", c.get("backend").getAsString());
        // The URL typed after reopening reaches the file even though Save & Return is not clicked
        // again.
        assertEquals("http://example.test/v1", c.getAsJsonObject("backends").getAsJsonObject("custom").get("baseUrl").getAsString());
    }

    @Test
    void toggleKeysAnnounceInChatAndSave() throws Exception {
        // Keys 71 (G) and 75 (K) each post one green chat line and leave enabled and c2eEnabled
        // saved as true.
        String out = Host.game(dir, EN, "click Singleplayer", "key 71", "key 75");
        assertEquals(2, Host.count(out, " (green)\n"), out);
        assertTrue(savedConfig().get("enabled").getAsBoolean());
        assertTrue(savedConfig().get("c2eEnabled").getAsBoolean());
    }
}
