/*
 * Client entry point: on startup it loads the config, interface strings and translation cache,
 * applies the saved interface language, registers three key bindings and the ctranslate command. A
 * handler at the end of each client tick polls the keys: the settings key opens the settings
 * screen, while the other two flip enabled or c2eEnabled, save the config at once and post a
 * status line in chat. The two toggle keys take their codes from the config as it stands at
 * startup.
 */
package com.example.chattranslator;

import com.example.chattranslator.gui.TranslatorSettingsScreen;
import com.example.chattranslator.i18n.I18n;
import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_7157;

public class ChatTranslatorClient implements ClientModInitializer {

    public static final String MOD_ID = "chat-translator";

    /**
     * Set once in onInitializeClient and read on every tick afterwards.
     */
    public static class_304 settingsKey;
    public static class_304 translateKey;
    public static class_304 c2eKey;

    @Override
    public void onInitializeClient() {
        // Config is loaded first because everything below reads TranslatorConfig.get(); load()
        // always leaves a non-null instance, falling back to defaults.
        TranslatorConfig.load();
        I18n.load();
        TranslationCache.get().load();

        // 应用已保存的界面语言
        TranslatorConfig cfg = TranslatorConfig.get();
        // A blank or unset interface language leaves I18n on whatever language its own load chose.
        if (cfg.interfaceLanguage != null && !cfg.interfaceLanguage.trim().isEmpty()) {
            I18n.setLanguage(cfg.interfaceLanguage);
        }

        // 默认 U 键 (85)
        settingsKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.chattranslator.settings",
                class_3675.class_307.field_1668,
                85,
                "category.chattranslator"
        ));

        // The toggle key codes come from the config, so the defaults 71 and 75 apply unless the
        // file holds others.
        translateKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.chattranslator.toggle_translate",
                class_3675.class_307.field_1668,
                cfg.toggleTranslateKey,
                "category.chattranslator"
        ));

        c2eKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.chattranslator.toggle_c2e",
                class_3675.class_307.field_1668,
                cfg.toggleC2eKey,
                "category.chattranslator"
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The settings key is drained in a loop until method_1436 returns false, while each
            // toggle key is checked once per tick, so a toggle flips at most once per tick.
            while (settingsKey.method_1436())
                client.method_1507(new TranslatorSettingsScreen(null));
            if (translateKey.method_1436()) {
                TranslatorConfig c = TranslatorConfig.get();
                c.enabled = !c.enabled;
                // The new state is written to disk immediately, on the client thread.
                c.save();
                notifyToggle("\u81ea\u52a8\u7ffb\u8bd1", c.enabled);
            }
            if (c2eKey.method_1436()) {
                TranslatorConfig c = TranslatorConfig.get();
                c.c2eEnabled = !c.c2eEnabled;
                c.save();
                notifyToggle("\u53d1\u9001\u7ffb\u8bd1", c.c2eEnabled);
            }
        });

        ClientCommandRegistrationCallback.EVENT.register(this::registerCommands);
    }

    /**
     * Builds "[name] " followed by one of two status strings, each with its own formatting
     * constant chosen by on, and adds it to chat.
     */
    private void notifyToggle(String name, boolean on) {
        class_310 client = class_310.method_1551();
        // Skips the notice when field_1705 or its chat component is missing; the toggle itself has
        // already been saved.
        if (client.field_1705 == null || client.field_1705.method_1743() == null) return;
        class_2561 line = class_2561.method_43470("[" + name + "] ")
                .method_10852(class_2561.method_43470(on ? "\u5df2\u5f00\u542f" : "\u5df2\u5173\u95ed")
                        .method_27692(on ? class_124.field_1060 : class_124.field_1061));
        client.field_1705.method_1743().method_1812(line);
    }

    private void registerCommands(CommandDispatcher<FabricClientCommandSource> dispatcher,
                                  class_7157 registryAccess) {
        // The command takes no arguments, opens the settings screen with a null parent and returns
        // 1 to Brigadier as its result count.
        dispatcher.register(ClientCommandManager.literal("ctranslate").executes(ctx -> {
            class_310.method_1551().method_1507(new TranslatorSettingsScreen(null));
            return 1;
        }));
    }
}
