package com.example.chattranslator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/** Runs the stand-in game and the LLM stand-in as their README commands do, each in its own JVM. */
final class Host {

    private Host() { }

    /**
     * Same java binary and classpath as the test JVM, so the child loads the same mod and server
     * classes.
     */
    private static ProcessBuilder java(String main, String... args) {
        ProcessBuilder pb = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), main);
        pb.command().addAll(List.of(args));
        // stderr is merged, so stack traces land in the returned text and only one stream needs
        // draining.
        return pb.redirectErrorStream(true);
    }

    /** Starts the game in dir (config/chattranslator.json written first when config is given), feeds it the script and returns what it printed. */
    static String game(Path dir, String config, String... script) throws Exception {
        if (config != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/chattranslator.json"), config);
        }
        Process p = java("host.launch.Launcher").directory(dir.toFile()).start();
        // The trailing "wait 0.3" lets work queued by the last command print before quit; a "quit"
        // inside the script ends reading there.
        p.getOutputStream().write((String.join("\n", script) + "\nwait 0.3\nquit\n").getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().close();
        // Reads until the child closes its output, so the 60 second wait only matters if output
        // ends before the process does.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!p.waitFor(60, TimeUnit.SECONDS)) p.destroyForcibly();
        return out;
    }

    /** A config for backend ollama at url, with the settings given as JSON members. */
    static String config(String url, String settings) {
        // Settings are pasted in raw and must be JSON members. config("", "") gives an empty
        // baseUrl with no comma before "backends".
        return "{\"interfaceLanguage\": \"en_us\", \"backend\": \"ollama\", " + settings + (settings.isEmpty() ? "" : ", ")
                + "\"backends\": {\"ollama\": {\"baseUrl\": \"" + url + "\", \"apiKey\": \"\", \"model\": \"m\"}}}";
    }

    /** The LLM stand-in on a free port. */
    static final class Llm implements AutoCloseable {
        private static Llm shared;
        final Process process;
        final String url;
        private final StringBuilder log = new StringBuilder();

        Llm(String... apiKey) throws IOException {
            // Port 0 takes any free port; with a key given, the server answers any other key with
            // 401.
            process = java("host.LlmServer", apiKey.length == 0 ? new String[] {"0"} : new String[] {"0", apiKey[0]}).start();
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String first = in.readLine();
            url = first.substring(first.indexOf("http"));
            // Drained on a daemon thread so the child never blocks on a full pipe.
            Thread reader = new Thread(() -> in.lines().forEach(line -> { synchronized (log) { log.append(line).append('\n'); } }));
            reader.setDaemon(true);
            reader.start();
        }

        /** One stand-in for the tests that need no API key, stopped when the tests end. */
        static synchronized Llm shared() {
            try {
                if (shared == null) {
                    shared = new Llm();
                    // Stopped by a shutdown hook because it outlives any one test class.
                    Runtime.getRuntime().addShutdownHook(new Thread(shared::close));
                }
                return shared;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        /** How many requests it answered for this user text. */
        int asked(String text) {
            // Matches "[llm] text =>", so only requests for exactly this text count.
            synchronized (log) { return count(log.toString(), "[llm] " + text + " =>"); }
        }

        @Override
        public void close() { process.destroy(); }
    }

    /**
     * The -1 limit keeps trailing empty parts, so count("aXbX", "X") is 2.
     */
    static int count(String out, String part) { return out.split(Pattern.quote(part), -1).length - 1; }
}
