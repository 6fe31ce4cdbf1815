package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the LLM service (DeepSeek, Doubao, Ollama): an OpenAI-compatible chat-completions
 * server. No language model can be had here, so the answer is computed from the request: the user
 * text with the glossary's "term -> translation" lines applied, behind a tag naming the target
 * language that the system prompt names, e.g. "[English] hello".
 * Usage: LlmServer [port (default 11434; 0 for any free one)] [api key (none: any key is taken)]
 */
public class LlmServer {
    /** The language named after "翻译成" ("translate into"), past any "...的" description before it. */
    private static final Pattern TARGET = Pattern.compile("翻译成(?:[^，。]*的)?([^，。]+)");
    private static final Pattern GLOSSARY_LINE = Pattern.compile("^\\s*(.+?)\\s*(?:->|→)\\s*(.+?)\\s*$", Pattern.MULTILINE);

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 11434;
        String apiKey = args.length > 1 ? args[1] : null;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                // Every other path gets 404; an OpenAI-compatible service also serves paths such
                // as /v1/models.
                if (!exchange.getRequestURI().getPath().endsWith("/chat/completions")) {
                    reply(exchange, 404, "{\"error\":{\"message\":\"not found\"}}");
                } else if (apiKey != null && !("Bearer " + apiKey).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    System.out.println("[llm] refused: wrong API key");
                    reply(exchange, 401, "{\"error\":{\"message\":\"invalid API key\"}}");
                } else {
                    JsonArray messages = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                            .getAsJsonObject().getAsJsonArray("messages");
                    String system = messages.get(0).getAsJsonObject().get("content").getAsString();
                    String text = messages.get(messages.size() - 1).getAsJsonObject().get("content").getAsString();
                    String answer = answer(system, text);
                    System.out.println("[llm] " + text + " => " + answer);
                    JsonObject message = new JsonObject();
                    message.addProperty("role", "assistant");
                    message.addProperty("content", answer);
                    JsonObject choice = new JsonObject();
                    choice.add("message", message);
                    JsonArray choices = new JsonArray();
                    choices.add(choice);
                    // The reply holds only choices; a real chat-completions reply also has id,
                    // model and usage.
                    JsonObject body = new JsonObject();
                    body.add("choices", choices);
                    reply(exchange, 200, body.toString());
                }
            }
        });
        server.start();
        System.out.println("[llm] listening on http://localhost:" + server.getAddress().getPort() + "/v1");
    }

    static String answer(String system, String text) {
        Matcher target = TARGET.matcher(system);
        String language = target.find() ? target.group(1).trim() : "?";
        Matcher term = GLOSSARY_LINE.matcher(system);
        while (term.find()) text = text.replace(term.group(1), term.group(2));
        return "[" + language + "] " + text;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
