/*
 * Calls ChatListener.extractNamePrefix and TranslatorConfig directly, without running the game. It
 * checks which styled parts of a chat line are kept as its sender prefix, and how a config file is
 * read, completed and replaced when broken.
 */
package com.example.chattranslator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_2561;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: the sender prefix kept from a chat line, and the config read back. */
class RulesTest {

    @Test
    void namePrefixKeepsWholeSiblingsAndCutsTheOneAcrossTheColon() {
        class_2561 line = class_2561.method_43470("")
                .method_10852(class_2561.method_43470("<"))
                .method_10852(class_2561.method_43470(""))
                .method_10852(class_2561.method_43470("Steve").method_27692(class_124.field_1060))
                .method_10852(class_2561.method_43470(">: hi").method_27692(class_124.field_1061));
        // Length 7 spans "<Steve>": the empty siblings give nothing, "<" and "Steve" are kept
        // whole, and ">: hi" is cut to ">" with the formatting of the sibling it came from.
        List<class_2561> parts = ChatListener.extractNamePrefix(line, 7);
        assertEquals(List.of("<", "Steve", ">"), parts.stream().map(class_2561::getString).toList());
        assertEquals(List.of(class_124.field_1061), parts.get(2).method_10866().formats);

        line = class_2561.method_43470("<")
                .method_10852(class_2561.method_43470("Steve"))
                .method_10852(class_2561.method_43470(">: hi"));
        // Without the empty root and the styles, the same cut gives the same three parts.
        assertEquals(List.of("<", "Steve", ">"), ChatListener.extractNamePrefix(line, 7).stream().map(class_2561::getString).toList());

        // A single plain text is cut at the length, so 4 gives "Alex"; length 0 gives no parts.
        assertEquals("Alex", ChatListener.extractNamePrefix(class_2561.method_43470("Alex: yo"), 4).get(0).getString());
        assertEquals(0, ChatListener.extractNamePrefix(line, 0).size());
    }

    @Test
    void configFillsMissingBackendsAndFallsBackOnABrokenFile() throws Exception {
        // The file goes to the loader's config directory, not a JUnit temp directory.
        Path file = FabricLoader.getInstance().getConfigDir().resolve("chattranslator.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"enabled\": true, \"backend\": \"custom\", \"backends\": {\"custom\": {\"baseUrl\": \"http://h/v1\", \"model\": \"x\"}}}");
        TranslatorConfig.load();
        TranslatorConfig c = TranslatorConfig.get();
        assertEquals(true, c.enabled);
        // Backends missing from the file are added beside custom, with defaults such as deepseek's
        // model.
        assertEquals(List.of("custom", "deepseek", "doubao", "ollama"), List.copyOf(c.backends.keySet()));
        assertEquals("deepseek-chat", c.backends.get("deepseek").model);
        assertNotNull(c.buildBackend());
        c.backend = "deepseek";
        // A backend is built for the filled-in custom entry but not for deepseek with only
        // defaults.
        assertNull(c.buildBackend());

        Files.writeString(file, "{not json");
        TranslatorConfig.load();
        // An unparsable file leaves the defaults: enabled false and ollama's default URL.
        assertEquals(false, TranslatorConfig.get().enabled);
        assertEquals("http://localhost:11434/v1", TranslatorConfig.get().backends.get("ollama").baseUrl);
    }
}
