/*
 * Sends one chat message to an OpenAI-style chat-completions endpoint and returns the model's
 * reply text as the translation. Each public method picks a system prompt: a fixed one asking for
 * simplified Chinese, or one built around a target language name. buildPrompt then appends the
 * configured glossary when there is one, and call posts the system and user messages and reads the
 * first choice. The constructor turns every input into a non-null string, so later code never
 * checks for null. Each call is a blocking HTTP request on the one shared client.
 */
package com.example.chattranslator.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

public class OpenAiCompatibleBackend implements TranslatorBackend {

    /**
     * Asks for natural, colloquial simplified Chinese in a game context; used only by translate.
     */
    private static final String SYSTEM_PROMPT_ZH =
            "你是一个专业的游戏聊天翻译助手。把玩家在游戏里说的一句话翻译成"
                    + "自然、符合游戏语境的简体中文。结合这句话在游戏里通常的意思来翻，"
                    + "要通顺、口语化，不要逐词直译，不要机翻腔。"
                    + "只输出译文本身，不要任何解释、引号或额外内容。";
    private static final String SYSTEM_PROMPT_EN =
            "你是游戏聊天翻译助手。把玩家输入的中文忠实翻译成英文，"
                    + "严格逐句翻译玩家表达的内容本身：一字不增、一字不减、一字不改，"
                    + "完全保留原意和所有信息。绝对禁止补充、润色、扩写、推测或添加原文没有的内容。"
                    + "翻译要自然通顺但不要机翻。只输出译文本身，不要任何解释、引号或额外内容。";

    private final String baseUrl;
    private final String apiKey;
    private final String model;
    private final String prompt;
    /**
     * One client is reused for every call; its 10 second connect timeout is separate from the 60
     * second whole-request timeout set in call.
     */
    private final HttpClient httpClient = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build();

    public OpenAiCompatibleBackend(String baseUrl, String apiKey, String model) {
        this(baseUrl, apiKey, model, "");
    }

    public OpenAiCompatibleBackend(String baseUrl, String apiKey, String model, String prompt) {
        // Trailing slashes are stripped so that appending "/chat/completions" gives exactly one
        // slash; a base ending in "/v1//" becomes one ending in "/v1".
        this.baseUrl = (baseUrl == null ? "" : baseUrl).replaceAll("/+$", "");
        this.apiKey = apiKey == null ? "" : apiKey.trim();
        this.model = model == null ? "" : model.trim();
        // An empty prompt makes buildPrompt return the base prompt unchanged, so no glossary
        // section is sent.
        this.prompt = prompt == null ? "" : prompt.trim();
    }

    @Override
    public String translate(String text) throws Exception {
        // Always targets simplified Chinese, whatever the input language.
        return call(text, buildPrompt(SYSTEM_PROMPT_ZH));
    }

    /** 翻成英文。 */
    public String translateToEnglish(String text) throws Exception {
        return translateToLanguage(text, "English");
    }

    @Override
    public String translateToLanguage(String text, String targetLanguageName) throws Exception {
        // The target name is spliced into the prompt verbatim, so callers pass a readable language
        // name such as the "English" that translateToEnglish uses.
        String sysPrompt =
                "你是游戏聊天翻译助手。把玩家输入的内容忠实翻译成" + targetLanguageName
                + "，严格逐句翻译玩家表达的内容本身：一字不增、一字不减、一字不改，"
                + "完全保留原意和所有信息。绝对禁止补充、润色、扩写、推测或添加原文没有的内容。"
                + "翻译要自然通顺但不要机翻。只输出译文本身，不要任何解释、引号或额外内容。";
        return call(text, buildPrompt(sysPrompt));
    }

    /** Appends the user's game glossary, if any, to the system prompt. */
    private String buildPrompt(String basePrompt) {
        if (prompt.isEmpty()) return basePrompt;
        // The glossary goes after a blank line, with an instruction to use it only as a reference
        // and to keep its entries and arrow symbols out of the output.
        return basePrompt + "\n\n以下是游戏术语参考词典，翻译时结合整句话的语境选择合适的说法，"
                + "只作参考、不要照搬，也不要把词典内容或箭头符号混进译文：\n" + prompt;
    }

    private String call(String text, String systemPrompt) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("model", model);
        JsonArray messages = new JsonArray();
        JsonObject sys = new JsonObject();
        sys.addProperty("role", "system");
        sys.addProperty("content", systemPrompt);
        messages.add(sys);
        JsonObject user = new JsonObject();
        user.addProperty("role", "user");
        user.addProperty("content", text);
        messages.add(user);
        body.add("messages", messages);
        // A low temperature keeps the output close to repeatable for the same input.
        body.addProperty("temperature", 0.2);

        HttpRequest.Builder builder = HttpRequest.newBuilder()
                .uri(URI.create(baseUrl + "/chat/completions"))
                .timeout(Duration.ofSeconds(60))
                .header("Content-Type", "application/json");
        // Only attach the header when a key was actually supplied.
        if (!apiKey.isEmpty()) builder.header("Authorization", "Bearer " + apiKey);
        builder.POST(HttpRequest.BodyPublishers.ofString(body.toString()));

        HttpResponse<String> response = httpClient.send(builder.build(), HttpResponse.BodyHandlers.ofString());
        // Any status other than 200, including other 2xx codes, becomes a RuntimeException
        // carrying the code and the raw response body.
        if (response.statusCode() != 200) {
            throw new RuntimeException("HTTP " + response.statusCode() + ": " + response.body());
        }
        JsonObject root = JsonParser.parseString(response.body()).getAsJsonObject();
        // Reads choices[0].message.content. A missing or empty choices array makes Gson throw
        // instead of returning null.
        String content = root.getAsJsonArray("choices").get(0).getAsJsonObject()
                .getAsJsonObject("message").get("content").getAsString();
        return content.trim();
    }
}
