/*
 * Contract for a translation service: one call uses the default target, the other takes a target
 * language name, and both may throw.
 */
package com.example.chattranslator.backend;

public interface TranslatorBackend {
    String translate(String text) throws Exception;
    String translateToLanguage(String text, String targetLanguageName) throws Exception;
}
