/*
 * Runs the game with scripted chat lines and sends against one shared LLM server and checks the
 * printed chat: incoming lines get a translation line, a missing URL warns once, system lines need
 * their switch, and sending is translated only when switched on and reachable.
 */
package com.example.chattranslator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Incoming chat, system lines and send translation, through the game's chat HUD and network handler. */
class ChatTest {
    private static final Host.Llm llm = Host.Llm.shared();

    @TempDir
    Path dir;

    @Test
    void chatLineIsAnsweredWithItsTranslation() throws Exception {
        // Alex's line repeats Steve's text behind a full-width colon, so it is answered from the
        // cache: two [English] lines and one request; the empty message after "Steve: " gets no
        // translation.
        String out = Host.game(dir, Host.config(llm.url, "\"enabled\": true"),
                "chat Steve: buenas", "wait 1", "chat Alex： buenas", "chat Steve: ", "wait 1");
        assertTrue(out.contains("[chat] Steve: buenas\n[chat] Steve: [English] buenas\n"), out);
        assertTrue(out.contains("[chat] Alex： buenas\n[chat] Alex： [English] buenas\n[chat] Steve: \n"), out);
        assertEquals(2, Host.count(out, "[English]"), out);
        assertEquals(1, llm.asked("buenas"));
    }

    @Test
    void missingBackendHintShowsOnce() throws Exception {
        String out = Host.game(dir, Host.config("", "\"enabled\": true"), "chat Steve: hola", "chat Alex: hi", "wait 0.5");
        // Two chat lines with an empty base URL print exactly one yellow hint, not one per line.
        assertEquals(1, Host.count(out, " (yellow)\n"), out);
    }

    @Test
    void systemLineTranslatedOnlyWhenSwitchedOn() throws Exception {
        String out = Host.game(dir, Host.config(llm.url, "\"enabled\": true, \"translateSystemMessages\": true"),
                "chat Server restarting soon", "wait 1");
        assertTrue(out.contains("[chat] [English] Server restarting soon (gray)"), out);

        out = Host.game(dir, Host.config(llm.url, "\"enabled\": true"), "chat Server restarting now", "wait 1");
        assertFalse(out.contains("[English]"), out);
    }

    @Test
    void sentTextTranslatedIntoOutputLanguage() throws Exception {
        String out = Host.game(dir, Host.config(llm.url, "\"c2eEnabled\": true, \"outputLanguage\": \"ja_jp\""), "say hola", "wait 1");
        assertTrue(out.contains("[sent] [日本語] hola\n"), out);
        assertEquals(1, Host.count(out, "[sent]"), out);

        out = Host.game(dir, Host.config(llm.url, "\"c2eEnabled\": false"), "say hola", "wait 1");
        assertTrue(out.contains("[sent] hola\n"), out);

        // Port 1 refuses the connection, so a failed translation still sends the original text.
        out = Host.game(dir, Host.config("http://localhost:1/v1", "\"c2eEnabled\": true"), "say hola", "wait 1");
        assertTrue(out.contains("[sent] hola\n"), out);
    }
}
