/*
 * Runs the game against the LLM server, which answers with the user text, after glossary
 * replacements, behind a tag for the target language, e.g. [English] hello. It checks the
 * connection test, the glossary, item tooltips, signs and the cache file.
 */
package com.example.chattranslator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Translations through the LLM stand-in: the connection test, the glossary, tooltips, signs and the cache. */
class TranslationTest {
    private static final Host.Llm llm = Host.Llm.shared();

    @TempDir
    Path dir;

    @Test
    void connectionTestSucceeds() throws Exception {
        // A working connection turns the Test connection button into a green, bold success label.
        String out = Host.game(dir, Host.config(llm.url, ""), "/ctranslate", "click Test connection", "wait 1", "screen");
        assertTrue(out.contains("button \"✓ 连接成功 (green, bold)\""), out);
    }

    @Test
    void connectionTestFailsWithItsReason() throws Exception {
        try (Host.Llm keyed = new Host.Llm("secret")) {
            // This server takes only the key "secret"; typing "wrong" into the field at 480 166
            // gets HTTP 401, whose body is shown cut short with an ellipsis.
            String out = Host.game(dir, Host.config(keyed.url, ""), "/ctranslate", "click 480 166", "type wrong",
                    "click Test connection", "wait 1", "screen");
            assertTrue(out.contains("button \"✗ 连接失败 (red, bold)\""), out);
            assertTrue(out.contains("HTTP 401: {\"error\":{\"message\":\"invalid A… (red)"), out);
        }
        // Port 1 refuses the connection, and the exception's class name is shown as the reason.
        String out = Host.game(dir, Host.config("http://localhost:1/v1", ""), "/ctranslate", "click Test connection", "wait 1", "screen");
        assertTrue(out.contains("button \"✗ 连接失败 (red, bold)\""), out);
        assertTrue(out.contains("ConnectException (red)"), out);
    }

    @Test
    void glossaryTypedInSettingsChangesTranslations() throws Exception {
        // The glossary line typed at 480 236 reaches the system prompt, where the server swaps
        // hola for hello; the first hover only starts the request and the second shows the result.
        String out = Host.game(dir, Host.config(llm.url, "\"translateItemTooltip\": true, \"enabled\": true"),
                "/ctranslate", "click 480 236", "type hola -> hello", "click Save & Return",
                "hover hola amigo", "wait 1", "hover hola amigo");
        assertTrue(out.contains("[tooltip] [English] hello amigo"), out);
    }

    @Test
    void tooltipTranslatedOnLaterHoverAndCachedAcrossRestart() throws Exception {
        String config = Host.config(llm.url, "\"translateItemTooltip\": true, \"enabled\": true");
        String out = Host.game(dir, config, "hover Sharp blade|Gift", "wait 1", "hover Sharp blade|Gift");
        assertTrue(out.contains("[tooltip] Sharp blade\n[tooltip] Gift\n[tooltip] [English] Sharp blade\n[tooltip] [English] Gift"), out);
        // Each tooltip line is cached on its own, keyed by target language and text.
        assertTrue(Files.readString(dir.resolve("config/chattranslator_cache.json")).contains("\"en_us::Sharp blade\":\"[English] Sharp blade\""));

        // With a null config the files from the first run are kept, so the translation comes from
        // the cache file and the LLM was still asked only once.
        out = Host.game(dir, null, "hover Sharp blade");
        assertTrue(out.contains("[tooltip] [English] Sharp blade"), out);
        assertEquals(1, llm.asked("Sharp blade"));
    }

    @Test
    void signTranslatedOnLaterView() throws Exception {
        // split drops the trailing empty part, so "Keep out|" makes a one-line sign and the two
        // views print next to each other.
        String out = Host.game(dir, Host.config(llm.url, "\"translateSigns\": true, \"enabled\": true"),
                "sign Keep out|", "wait 1", "sign Keep out|");
        assertTrue(out.contains("[sign] Keep out\n[sign] [English] Keep out"), out);
    }

    @Test
    void cacheOffWritesNothingAndAsksEveryTime() throws Exception {
        String out = Host.game(dir, Host.config(llm.url, "\"translateItemTooltip\": true, \"enabled\": true, \"enableCache\": false"),
                "hover Uncached", "wait 1", "hover Uncached", "wait 1");
        // "[tooltip] [English] Uncached" does not match, so both hovers show the untranslated text
        // while the LLM is asked twice.
        assertEquals(2, Host.count(out, "[tooltip] Uncached"), out);
        assertEquals(2, llm.asked("Uncached"));
        assertFalse(Files.exists(dir.resolve("config/chattranslator_cache.json")));
    }
}
