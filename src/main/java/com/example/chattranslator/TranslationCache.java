/*
 * Keeps translations in a ConcurrentHashMap keyed by target language code, "::" and the original
 * text, and mirrors the map to a JSON file in the Fabric config directory. load() reads the file
 * once at startup. get and put do nothing while enableCache is off, and each stored entry starts a
 * new thread that rewrites the whole file.
 */
package com.example.chattranslator;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;

public class TranslationCache {

    private static final Gson GSON = new GsonBuilder().create();
    private static TranslationCache INSTANCE;

    // key: targetLangCode + "::" + original
    private final ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();
    private boolean loaded = false;

    public static TranslationCache get() {
        // Lazily creates the single shared instance on first use.
        if (INSTANCE == null) INSTANCE = new TranslationCache();
        return INSTANCE;
    }

    /** 加载缓存到内存（在客户端初始化时调用一次） */
    public void load() {
        if (loaded) return;
        // The flag is set before reading, so a missing or unreadable file is not read again later
        // in the session.
        loaded = true;
        Path file = cacheFile();
        if (!Files.exists(file)) return;
        try {
            @SuppressWarnings("unchecked")
            ConcurrentHashMap<String, String> entries =
                    GSON.fromJson(Files.readString(file), ConcurrentHashMap.class);
            // Entries are merged into the live map, so anything put before load() is kept unless
            // the file has the same key; a file holding JSON null adds nothing.
            if (entries != null) cache.putAll(entries);
            System.out.println("[ChatTranslator] cache loaded: " + cache.size() + " entries");
        } catch (Exception e) {
            // Load errors are only logged, and the cache then starts empty.
            System.err.println("[ChatTranslator] cache load failed: " + e.getMessage());
        }
    }

    /** 查询缓存；命中返回译文，否则 null。enableCache=false 时始终 null。 */
    public String get(String text, String targetLangCode) {
        TranslatorConfig c = TranslatorConfig.get();
        if (c == null || !c.enableCache) return null;
        // Blank text is never stored, so blank lookups skip the map.
        if (text == null || text.trim().isEmpty()) return null;
        // Example: "hello" with target "zh_cn" is looked up under "zh_cn::hello".
        return cache.get(targetLangCode + "::" + text);
    }

    /** 存入缓存并异步落盘。enableCache=false 时跳过存储和磁盘写入。 */
    public void put(String text, String targetLangCode, String translation) {
        TranslatorConfig c = TranslatorConfig.get();
        if (c == null || !c.enableCache) return;
        if (text == null || text.trim().isEmpty()) return;
        // Blank or null translations are not stored, so a failed or empty backend reply is retried
        // on the next request.
        if (translation == null || translation.trim().isEmpty()) return;
        cache.put(targetLangCode + "::" + text, translation);
        // Every successful put starts its own thread; each one writes the full map as it stands
        // when that thread runs.
        new Thread(this::save, "chattranslator-cache-save").start();
    }

    // Synchronized so that two save threads never write the file at the same time.
    private synchronized void save() {
        try {
            Files.createDirectories(cacheFile().getParent());
            // Serializing while other threads still put is allowed, because ConcurrentHashMap
            // iteration does not throw on concurrent changes.
            Files.writeString(cacheFile(), GSON.toJson(cache));
        } catch (IOException e) {
            System.err.println("[ChatTranslator] cache save failed: " + e.getMessage());
        }
    }

    private static Path cacheFile() {
        return FabricLoader.getInstance().getConfigDir().resolve("chattranslator_cache.json");
    }
}
