/*
 * Receives each incoming chat message and decides whether it is a sender line or a system line,
 * then hands it to TranslationManager. The first ASCII or full-width colon splits the text into a
 * prefix and content, and the styled prefix is cut out of the message's root and sibling nodes so
 * the translated line can reuse it. The static suppressAppend flag is set by TranslationManager
 * while it adds its own lines, so those lines are ignored here and never translated again.
 */
package com.example.chattranslator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

public class ChatListener {

    // TranslationManager 自己注入回显消息时置 true，防止被重译
    public static volatile boolean suppressAppend = false;

    public static void handleMessage(class_2561 message) {
        if (suppressAppend) return;
        TranslatorConfig c = TranslatorConfig.get();
        if (c == null || !c.enabled) return;
        String full = message.getString();
        if (full == null || full.isBlank()) return;

        // A colon at index 0 still counts as a chat line; extractNamePrefix then returns an empty
        // list and only the colon and translation are shown.
        int colonIdx = findColon(full);
        if (colonIdx >= 0) {
            // Example: "Steve: hi" gives colonIdx 5 and content "hi"; a line that ends right after
            // its colon has empty content and is dropped.
            String content = full.substring(colonIdx + 1).trim();
            if (content.isEmpty()) return;
            // The exact colon character is passed on, so a full-width colon stays full-width in
            // the translated line.
            String colon = full.substring(colonIdx, colonIdx + 1);
            List<class_2561> nameParts = extractNamePrefix(message, colonIdx);
            TranslationManager.get().translateChatLine(nameParts, colon, content);
        } else if (c.translateSystemMessages) {
            TranslationManager.get().translateSystemLine(full);
        }
    }

    private static int findColon(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only the first colon counts, so any later colon stays in the content that is
            // translated.
            if (c == ':' || c == '：') return i;
        }
        return -1;
    }

    /** 提取到第一个冒号为止的 Text 兄弟（保留原样式）。 */
    static List<class_2561> extractNamePrefix(class_2561 message, int prefixLen) {
        List<class_2561> parts = new ArrayList<>();
        // prefixLen is a character count in getString(), and the returned parts cover at most that
        // many characters.
        if (message == null || prefixLen <= 0) return parts;
        List<class_2561> sibs = message.method_10855();
        String full = message.getString();
        if (sibs.isEmpty()) {
            // 单一节点：整段前缀作为一个 Text
            String sub = full.substring(0, Math.min(prefixLen, full.length()));
            if (!sub.isEmpty()) parts.add(class_2561.method_43470(sub).method_10862(message.method_10866()));
            return parts;
        }
        int remaining = prefixLen;
        // The root's own text comes before its siblings in getString(), so it is counted first.
        List<class_2561> nodes = new ArrayList<>(sibs);
        // The root is copied through method_27662 with its own style so its text can be counted
        // and kept without its siblings.
        nodes.add(0, message.method_27662().method_10862(message.method_10866()));
        for (class_2561 sib : nodes) {
            if (remaining <= 0) break;
            String t = sib.getString();
            if (t.isEmpty()) continue;
            // Example with prefixLen 5 and nodes "Ste", "ve: hi": "Ste" is kept whole leaving 2,
            // then the second node is cut to "ve" and the loop stops.
            if (t.length() <= remaining) {
                parts.add(sib);
                remaining -= t.length();
            } else {
                String sub = t.substring(0, remaining);
                // A node that straddles the colon is rebuilt from its first remaining characters
                // with the same style, so the colon itself is never included.
                parts.add(class_2561.method_43470(sub).method_10862(sib.method_10866()));
                remaining = 0;
            }
        }
        return parts;
    }
}
