/*
 * Loads per-language key-to-text tables from JSON resources on the classpath into a static cache,
 * then resolves keys against the current language, falling back to English and then to the key
 * itself. load() has to run first. setLanguage accepts only codes already cached, and getLanguages
 * lists only cached codes, so before loading both have no effect beyond defaults. All state is
 * static and shared by every caller.
 */
package com.example.chattranslator.i18n;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Mod 內部多語言系統
 *
 * 讀取 assets/chattranslator/lang/<language_code>.json 檔案
 * 支援執行時動態語言切換
 */
public class I18n {

    // 語言包快取：語言代碼 → 翻譯表
    private static final Map<String, Map<String, String>> LANGS = new LinkedHashMap<>();
    /**
     * Starts as "en_us" and changes only through setLanguage, and only to a code present in LANGS.
     */
    private static String current = "en_us";
    /**
     * Set after the first pass even if no file loaded, so later load() calls never retry missing
     * or broken files.
     */
    private static boolean loaded = false;

    // 語言資訊
    public static class LanguageInfo {
        public final String code;        // 語言代碼，如 "zh_cn"
        public final String name;        // 顯示名稱，如 "简体中文"
        public final String flagTexture; // 旗幟材質路徑

        public LanguageInfo(String code, String name, String flagTexture) {
            this.code = code;
            this.name = name;
            this.flagTexture = flagTexture;
        }
    }

    // 支援的語言列表（順序決定顯示順序）
    private static final String[][] LANG_LIST = {
        {"zh_cn", "简体中文", "chattranslator:textures/flags/zh_cn.png"},
        {"zh_tw", "繁體中文", "chattranslator:textures/flags/zh_tw.png"},
        {"en_us", "English", "chattranslator:textures/flags/en_us.png"},
        {"ja_jp", "日本語", "chattranslator:textures/flags/ja_jp.png"},
        {"ko_kr", "한국어", "chattranslator:textures/flags/ko_kr.png"},
        {"es_es", "Español", "chattranslator:textures/flags/es_es.png"},
        {"fr_fr", "Français", "chattranslator:textures/flags/fr_fr.png"},
        {"de_de", "Deutsch", "chattranslator:textures/flags/de_de.png"},
        {"ru_ru", "Русский", "chattranslator:textures/flags/ru_ru.png"},
        {"pt_br", "Português", "chattranslator:textures/flags/pt_br.png"},
        {"it_it", "Italiano", "chattranslator:textures/flags/it_it.png"},
        {"nl_nl", "Nederlands", "chattranslator:textures/flags/nl_nl.png"},
        {"pl_pl", "Polski", "chattranslator:textures/flags/pl_pl.png"},
        {"tr_tr", "Türkçe", "chattranslator:textures/flags/tr_tr.png"},
        {"vi_vn", "Tiếng Việt", "chattranslator:textures/flags/vi_vn.png"},
        {"th_th", "ไทย", "chattranslator:textures/flags/th_th.png"},
        {"id_id", "Bahasa Indonesia", "chattranslator:textures/flags/id_id.png"},
        {"ar_sa", "العربية", "chattranslator:textures/flags/ar_sa.png"},
        {"hi_in", "हिन्दी", "chattranslator:textures/flags/hi_in.png"}
    };

    /**
     * 載入所有語言包
     */
    public static void load() {
        if (loaded) return;

        // Iterates LANG_LIST in order, and the LinkedHashMap keeps that order. A code whose file
        // is absent or fails to parse is simply left out of LANGS.
        for (String[] lang : LANG_LIST) {
            Map<String, String> map = loadLangFile(lang[0]);
            if (map != null) {
                LANGS.put(lang[0], map);
            }
        }

        loaded = true;
    }

    /**
     * 載入指定語言檔
     */
    private static Map<String, String> loadLangFile(String code) {
        // The leading slash makes Class.getResourceAsStream resolve from the classpath root rather
        // than from I18n's own package.
        String path = "/assets/chattranslator/lang/" + code + ".json";
        try (InputStream is = I18n.class.getResourceAsStream(path)) {
            if (is == null) {
                return null;
            }

            // The top-level JSON must be an object; otherwise getAsJsonObject throws and the catch
            // returns null.
            JsonObject obj = JsonParser.parseReader(
                new InputStreamReader(is, StandardCharsets.UTF_8)
            ).getAsJsonObject();

            Map<String, String> map = new HashMap<>();
            // Numbers and booleans become their string form. A nested object, array or JSON null
            // makes getAsString throw, which discards the whole file rather than the one key.
            for (String key : obj.keySet()) {
                map.put(key, obj.get(key).getAsString());
            }

            return map;
        } catch (Exception e) {
            // Any exception, including I/O or parse errors, yields null, which load() treats the
            // same as a missing file.
            return null;
        }
    }

    /**
     * 翻譯 Key → 當前語言的翻譯文字
     * 若找不到，回落到英文；若英文也找不到，回傳 key 本身
     */
    public static String t(String key) {
        // 優先當前語言
        Map<String, String> lang = LANGS.get(current);
        // For example, if current is "ja_jp" and its table lacks "ui.x" but en_us has it, the
        // English text is returned. If neither table has it, "ui.x" itself comes back.
        if (lang != null && lang.containsKey(key)) {
            return lang.get(key);
        }

        // 回落到英文
        Map<String, String> en = LANGS.get("en_us");
        if (en != null && en.containsKey(key)) {
            return en.get(key);
        }

        // 最後回傳 key
        return key;
    }

    /**
     * 設定當前語言
     */
    public static void setLanguage(String code) {
        // An unknown code, or any code before load() has run, is silently ignored, and current
        // keeps its previous value.
        if (LANGS.containsKey(code)) {
            current = code;
        }
    }

    /**
     * 取得當前語言代碼
     */
    public static String getCurrentLanguage() {
        return current;
    }

    /**
     * 檢查語言系統是否已載入
     */
    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * 取得所有支援的語言列表
     */
    public static List<LanguageInfo> getLanguages() {
        List<LanguageInfo> list = new ArrayList<>();
        for (String[] lang : LANG_LIST) {
            // 只回傳能成功載入的語言
            if (LANGS.containsKey(lang[0])) {
                // A "language.name" entry in the file overrides the built-in display name, while
                // the flag path always comes from LANG_LIST. Each call builds a new list in
                // LANG_LIST order.
                String name = LANGS.get(lang[0]).getOrDefault("language.name", lang[1]);
                list.add(new LanguageInfo(lang[0], name, lang[2]));
            }
        }
        return list;
    }

}
