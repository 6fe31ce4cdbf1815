/*
 * Holds user settings as public fields that Gson reads from and writes to chattranslator.json in
 * the Fabric config directory, shared as one static instance. load() parses the file, falls back
 * to defaults when it is missing, unreadable or has no backends, then adds any of the four named
 * backend entries that are absent. buildBackend turns the entry chosen by backend into an
 * OpenAiCompatibleBackend, or returns null when its base URL or model is blank, which callers
 * treat as not configured. save writes the whole object back.
 */
package com.example.chattranslator;

import com.example.chattranslator.backend.OpenAiCompatibleBackend;
import com.example.chattranslator.backend.TranslatorBackend;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public class TranslatorConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static TranslatorConfig INSTANCE;

    /** 是否启用聊天自动翻译（默认关闭） */
    public boolean enabled = false;

    /** 是否启用发送时翻译（默认关闭） */
    public boolean c2eEnabled = false;

    /** 是否翻译系统消息（默认关闭） */
    public boolean translateSystemMessages = false;

    // ─── UI 文本翻译开关 ────────────────────────────────────────────────
    /** 是否翻译物品悬浮提示（默认关闭） */
    public boolean translateItemTooltip = false;

    /** 是否翻译告示牌文字（默认关闭） */
    public boolean translateSigns = false;

    /** 是否翻译书页内容（默认关闭） */
    public boolean translateBooks = false;

    /** 是否翻译世界内悬浮文字（默认关闭） */
    public boolean translateFloatingText = false;

    /** 是否启用翻译缓存（默认开启）；关闭后每次都发起网络请求，且不写入磁盘 */
    public boolean enableCache = true;
    // ──────────────────────────────────────────────────────────────────────

    /** GLFW 按键 code（默认 G = 71） */
    public int toggleTranslateKey = 71;

    /** 默认 K = 75 */
    public int toggleC2eKey = 75;

    /** 界面语言 code，null 表示未设置 */
    public String interfaceLanguage = null;

    /** 发送翻译的目标语言 code */
    public String outputLanguage = "en_us";

    /** 当前选中的后端 key：deepseek / doubao / ollama / custom */
    public String backend = "deepseek";

    /** 自定义翻译提示词 */
    public String prompt = "";

    /**
     * Maps a backend key such as "ollama" to its connection settings; backend selects which entry
     * buildBackend uses.
     */
    public Map<String, BackendSettings> backends = new LinkedHashMap<>();

    public static class BackendSettings {
        public String baseUrl = "";
        public String apiKey  = "";
        public String model   = "";
    }

    /**
     * Null until load() runs; after load() it is never null.
     */
    public static TranslatorConfig get() { return INSTANCE; }

    public static void load() {
        Path file = configFile();
        if (Files.exists(file)) {
            try {
                // Because the class has a no-arg constructor, Gson starts from the field
                // initializers, so keys absent from the file keep their defaults.
                INSTANCE = GSON.fromJson(Files.readString(file), TranslatorConfig.class);
            } catch (Exception e) {
                // A parse error discards the whole file, and the defaults replace it the next time
                // save() runs.
                INSTANCE = null;
            }
        }
        // An empty or missing backends map resets every setting to defaults, not just the
        // backends.
        if (INSTANCE == null || INSTANCE.backends == null || INSTANCE.backends.isEmpty()) {
            INSTANCE = defaultConfig();
        }
        // Adds only missing backend entries and never overwrites ones the user has edited.
        ensureDefaults(INSTANCE);
    }

    private static void ensureDefaults(TranslatorConfig c) {
        if (!c.backends.containsKey("deepseek"))
            c.backends.put("deepseek", setting("", "", "deepseek-chat"));
        if (!c.backends.containsKey("doubao"))
            c.backends.put("doubao", setting("", "", ""));
        if (!c.backends.containsKey("ollama"))
            c.backends.put("ollama", setting("http://localhost:11434/v1", "", "qwen2.5:7b"));
        if (!c.backends.containsKey("custom"))
            c.backends.put("custom", setting("", "", ""));
    }

    private static TranslatorConfig defaultConfig() {
        TranslatorConfig c = new TranslatorConfig();
        c.backends.put("deepseek", setting("", "", "deepseek-chat"));
        c.backends.put("doubao",   setting("", "", ""));
        c.backends.put("ollama",   setting("http://localhost:11434/v1", "", "qwen2.5:7b"));
        c.backends.put("custom",   setting("", "", ""));
        return c;
    }

    private static BackendSettings setting(String url, String key, String model) {
        BackendSettings s = new BackendSettings();
        s.baseUrl = url;
        s.apiKey  = key;
        s.model   = model;
        return s;
    }

    /**
     * Writes synchronously on the calling thread; an IOException is printed and the in-memory
     * values stay as they are.
     */
    public void save() {
        try {
            Files.createDirectories(configFile().getParent());
            Files.writeString(configFile(), GSON.toJson(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static Path configFile() {
        Path dir = FabricLoader.getInstance().getConfigDir();
        // The directory is printed on every call, so each save prints it twice.
        System.out.println("[ChatTranslator] config dir = " + dir.toAbsolutePath());
        return dir.resolve("chattranslator.json");
    }

    /** 用当前 backend + backends 现场构造 TranslatorBackend；未配置返回 null */
    public TranslatorBackend buildBackend() {
        // Example: "ollama" with its defaults has a base URL and model and yields a backend, while
        // the default "deepseek" entry has an empty base URL and yields null.
        BackendSettings s = backends.get(backend);
        // apiKey may be blank, as in the default ollama entry, and is passed through unchanged.
        if (s == null || s.baseUrl == null || s.baseUrl.trim().isEmpty() ||
                s.model == null || s.model.trim().isEmpty()) return null;
        return new OpenAiCompatibleBackend(s.baseUrl, s.apiKey, s.model, prompt);
    }

    /** 更新热键 code（不落盘） */
    public void saveKeys(int toggleTranslate, int toggleC2e) {
        this.toggleTranslateKey = toggleTranslate;
        this.toggleC2eKey       = toggleC2e;
    }
}
