/*
 * Runs translation requests off the client thread and shows or sends the results. Chat and system
 * lines are translated into the interface language: a cache hit is shown at once, otherwise a
 * virtual-thread task calls the backend, stores the result and passes display back to the client
 * thread through execute. sendTranslated targets outputLanguage and sends the result, or the
 * original text if translation fails. UI callers use translateForUi, which returns a cached
 * translation or null while queuing a background fill of the cache. The backend is rebuilt from
 * the config on every call, and suppress flags are set around this class's own output.
 */
package com.example.chattranslator;

import com.example.chattranslator.backend.TranslatorBackend;
import com.example.chattranslator.i18n.I18n;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;

public class TranslationManager {

    /**
     * Window within which hintOnce drops a repeat of the same hint.
     */
    private static final long ERROR_COOLDOWN_MS = 30_000L;
    private static final TranslationManager INSTANCE = new TranslationManager();
    // 每个翻译任务一个虚拟线程
    private final ExecutorService executor = Executors.newVirtualThreadPerTaskExecutor();
    // 已在后台翻译但尚未完成的条目（targetLangCode::original），防止重复排队
    private final Set<String> inFlight = ConcurrentHashMap.newKeySet();

    /** sendMessage 发送消息期间为 true。 */
    public static volatile boolean suppressSend = false;

    private final Object errorLock = new Object();
    /**
     * lastErrorTime and lastErrorMsg are read and written only while holding errorLock.
     */
    private long lastErrorTime = 0;
    private String lastErrorMsg = "";

    public static TranslationManager get() { return INSTANCE; }

    private String interfaceLangCode() {
        TranslatorConfig c = TranslatorConfig.get();
        // Falls back to "zh_cn" when the config or its interfaceLanguage is missing or blank.
        return (c != null && c.interfaceLanguage != null && !c.interfaceLanguage.trim().isEmpty())
                ? c.interfaceLanguage : "zh_cn";
    }

    private String interfaceLangName() {
        String code = interfaceLangCode();
        for (I18n.LanguageInfo lang : I18n.getLanguages()) {
            if (lang.code.equals(code)) return lang.name;
        }
        // The language name, not the code, is what the backend is given; this name is used when
        // the code is not in I18n's list.
        return "简体中文";
    }

    /**
     * 聊天消息翻译，结果注入为一行 "发送者: 译文"。
     * nameParts 用于复用原消息的玩家名样式。
     */
    public void translateChatLine(List<class_2561> nameParts, String colon, String content) {
        // Built fresh from the current config, so setting changes apply to the next message
        // without a restart.
        TranslatorBackend backend = backendOrNull();
        if (backend == null) { hintOnce("翻译后端未配置，请按 U 键打开设置并填写"); return; }
        String targetLangCode = interfaceLangCode();
        String targetLangName = interfaceLangName();

        // 缓存命中：直接显示译文，不触发网络请求
        String cached = TranslationCache.get().get(content, targetLangCode);
        if (cached != null) {
            showTranslation(nameParts, colon, cached);
            return;
        }

        executor.execute(() -> {
            try {
                String translated = backend.translateToLanguage(content, targetLangName);
                // put ignores null or blank results and does nothing while caching is off, yet the
                // result is still shown.
                TranslationCache.get().put(content, targetLangCode, translated);
                // Display runs on the client thread through execute, never on the worker thread.
                class_310.method_1551().execute(
                        () -> showTranslation(nameParts, colon, translated));
            } catch (Exception e) {
                // Failures surface as a throttled hint, not as one line per failed message.
                hintOnce("翻译失败");
            }
        });
    }

    /** 系统消息翻译，结果以灰色行显示。 */
    public void translateSystemLine(String content) {
        TranslatorBackend backend = backendOrNull();
        // Unlike chat lines, a missing backend gives no hint here.
        if (backend == null) return;
        String targetLangCode = interfaceLangCode();
        String targetLangName = interfaceLangName();

        String cached = TranslationCache.get().get(content, targetLangCode);
        if (cached != null) {
            showSystemTranslation(cached);
            return;
        }

        executor.execute(() -> {
            try {
                String translated = backend.translateToLanguage(content, targetLangName);
                TranslationCache.get().put(content, targetLangCode, translated);
                class_310.method_1551().execute(
                        () -> showSystemTranslation(translated));
            } catch (Exception ignored) { }
        });
    }

    /**
     * 翻译为 outputLanguage 并发送；翻译失败或后端未配置时发送原文。
     */
    public void sendTranslated(String content) {
        TranslatorBackend backend = backendOrNull();
        if (backend == null) { sendMessage(content); return; }
        TranslatorConfig cfg = TranslatorConfig.get();
        // Blank or missing outputLanguage means "en_us"; if the code is not in I18n's list the
        // backend is given "English".
        String langCode = (cfg.outputLanguage != null && !cfg.outputLanguage.trim().isEmpty())
                ? cfg.outputLanguage : "en_us";
        String langName = "English";
        for (I18n.LanguageInfo lang : I18n.getLanguages()) {
            if (lang.code.equals(langCode)) { langName = lang.name; break; }
        }
        final String targetLang = langName;
        executor.execute(() -> {
            try {
                // Outgoing translations are not cached, so each send makes a backend request.
                String translated = backend.translateToLanguage(content, targetLang);
                // The message is sent on the client thread, never from the worker thread.
                class_310.method_1551().execute(() -> sendMessage(translated));
            } catch (Exception e) {
                // On any failure the original text is sent instead, on the client thread.
                class_310.method_1551().execute(() -> sendMessage(content));
            }
        });
    }

    /** 仅入缓存，不显示任何 UI。 */
    public void translateToCacheOnly(String content) {
        if (content == null || content.isBlank()) return;
        TranslatorBackend backend = backendOrNull();
        if (backend == null) return;
        String targetLangCode = interfaceLangCode();
        String targetLangName = interfaceLangName();
        // 已缓存则无需重译
        if (TranslationCache.get().get(content, targetLangCode) != null) return;
        String key = targetLangCode + "::" + content;
        // add returns false when the same key is already queued; the finally block removes it, so
        // a later miss after failure can queue again.
        if (!inFlight.add(key)) return; // 已有排队中的相同翻译，跳过
        executor.execute(() -> {
            try {
                String translated = backend.translateToLanguage(content, targetLangName);
                TranslationCache.get().put(content, targetLangCode, translated);
            } catch (Exception ignored) {
                // 静默失败
            } finally {
                inFlight.remove(key);
            }
        });
    }

    // ==================== UI 专用 ====================

    /**
     * 自动模式开启：返回译文（缓存命中）或 null（原文），同时触发后台翻译。
     * 自动模式关闭：直接返回 null（原文），不触发翻译。
     */
    public String translateForUi(String text) {
        if (text == null || text.isBlank()) return null;
        TranslatorConfig c = TranslatorConfig.get();
        // With auto-translation off this returns null at once and queues nothing.
        if (c == null || !c.enabled) return null;
        String code = interfaceLangCode();
        String cached = TranslationCache.get().get(text, code);
        if (cached != null) return cached;
        // 缓存未命中：后台翻译结果存入缓存，本次返回原文
        translateToCacheOnly(text);
        return null;
    }

    private TranslatorBackend backendOrNull() {
        TranslatorConfig c = TranslatorConfig.get();
        return c == null ? null : c.buildBackend();
    }

    private void sendMessage(String text) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null || client.field_1724.field_3944 == null) return;
        // The flag is cleared in finally so an exception from the send cannot leave it set.
        suppressSend = true;
        try {
            client.field_1724.field_3944.method_45729(text);
        } finally {
            suppressSend = false;
        }
    }

    private void showTranslation(List<class_2561> nameParts, String colon, String translated) {
        class_310 client = class_310.method_1551();
        if (client.field_1705 == null) return;
        if (client.field_1705.method_1743() == null) return;
        // Set while the line is added so ChatListener.handleMessage returns early for it; cleared
        // in finally.
        ChatListener.suppressAppend = true;
        try {
            // Example: name parts "Steve" and colon ":" with "bonjour" give "Steve: bonjour"; the
            // name keeps its original style and the rest gets none.
            class_5250 line = class_2561.method_43470("");
            for (class_2561 p : nameParts) line.method_10852(p);
            line.method_10852(class_2561.method_43470(colon + " " + translated));
            client.field_1705.method_1743().method_1812(line);
        } finally {
            ChatListener.suppressAppend = false;
        }
    }

    private void showSystemTranslation(String translated) {
        class_310 client = class_310.method_1551();
        if (client.field_1705 == null) return;
        if (client.field_1705.method_1743() == null) return;
        ChatListener.suppressAppend = true;
        try {
            class_2561 line = class_2561.method_43470(translated).method_27692(class_124.field_1080);
            client.field_1705.method_1743().method_1812(line);
        } finally {
            ChatListener.suppressAppend = false;
        }
    }

    private void hintOnce(String msg) {
        boolean shouldShow;
        synchronized (errorLock) {
            long now = System.currentTimeMillis();
            // A hint shows if 30 seconds have passed since the last shown hint or if it differs
            // from that hint; showing it resets both fields, so two alternating messages are
            // always shown.
            shouldShow = (now - lastErrorTime >= ERROR_COOLDOWN_MS) || !msg.equals(lastErrorMsg);
            if (shouldShow) {
                lastErrorTime = now;
                lastErrorMsg = msg;
            }
        }
        if (shouldShow) {
            // Callers include worker threads, so the chat line is always added on the client
            // thread.
            class_310.method_1551().execute(() -> {
                class_310 client = class_310.method_1551();
                if (client.field_1705 == null) return;
                if (client.field_1705.method_1743() == null) return;
                client.field_1705.method_1743().method_1812(
                        class_2561.method_43470(msg).method_27692(class_124.field_1054));
            });
        }
    }
}
