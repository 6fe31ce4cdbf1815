/*
 * After class_442.method_25426 finishes, either opens LanguageSelectScreen when no interface
 * language is stored, or adds a class_4185 that opens TranslatorSettingsScreen. The button is
 * placed relative to the button found by findMultiplayerButton, or at fixed offsets of field_22789
 * and field_22790 when none matches. Any exception is printed and swallowed.
 */
package com.example.chattranslator.mixin;

import com.example.chattranslator.TranslatorConfig;
import com.example.chattranslator.gui.LanguageSelectScreen;
import com.example.chattranslator.gui.TranslatorSettingsScreen;
import com.example.chattranslator.i18n.I18n;

import net.minecraft.class_2561;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_442.class)
public abstract class MixinTitleScreen extends class_437 {

    /**
     * Present only so the class compiles as a subclass of class_437.
     */
    protected MixinTitleScreen(class_2561 title) {
        super(title);
    }

    /**
     * Injected at TAIL so the screen's own elements already exist when findMultiplayerButton scans
     * them; require = 0 tolerates a missing target.
     */
    @Inject(method = "method_25426()V", at = @At("TAIL"), require = 0)
    private void chattranslator_onInit(CallbackInfo ci) {
        try {
            TranslatorConfig config = TranslatorConfig.get();
            if (config == null) return;

            // 第一次進遊戲（未選語言）→ 顯示選語言畫面
            if (config.interfaceLanguage == null || config.interfaceLanguage.trim().isEmpty()) {
                // The language is persisted only inside the callback, so leaving without choosing
                // keeps interfaceLanguage empty and shows this screen again on the next init.
                // I18n.setLanguage ignores codes that were not loaded, while the config still
                // stores them.
                LanguageSelectScreen langScreen = new LanguageSelectScreen(
                    this,
                    "ui.select_language",
                    null,
                    (code) -> {
                        // 使用者選定語言後才存檔
                        config.interfaceLanguage = code;
                        I18n.setLanguage(code);
                        config.save();
                    },
                    true
                );
                if (field_22787 != null) {
                    field_22787.method_1507(langScreen);
                }
                return;
            }

            // 尋找「多人遊戲」按鈕來定位
            class_4185 multiplayerBtn = findMultiplayerButton();

            // 按鈕尺寸
            int btnW = 110;
            int btnH = 20;

            // 計算新按鈕位置
            int btnX;
            int btnY;

            if (multiplayerBtn != null) {
                // 放在「多人遊戲」按鈕的右側
                btnX = multiplayerBtn.method_46426() + multiplayerBtn.method_25368() + 4;
                btnY = multiplayerBtn.method_46427();

                // 若超出螢幕右側，改放到下方
                if (btnX + btnW > field_22789 - 5) {
                    btnX = multiplayerBtn.method_46426();
                    btnY = multiplayerBtn.method_46427() + 24;
                }
            } else {
                // 找不到多人遊戲按鈕，使用絕對座標
                btnX = field_22789 / 2 - 100;
                btnY = field_22790 / 4 + 96;
            }

            // 建立「語言選單」按鈕
            class_4185 langBtn = class_4185.method_46430(
                    class_2561.method_43470(I18n.t("ui.mainmenu_button")),
                    b -> {
                        if (field_22787 != null) {
                            field_22787.method_1507(new TranslatorSettingsScreen(this));
                        }
                    })
                    .method_46434(btnX, btnY, btnW, btnH)
                    .method_46431();

            // 將按鈕加入主選單
            this.method_37063(langBtn);

        } catch (Exception e) {
            // 失敗時不影響主選單運作
            e.printStackTrace();
        }
    }
    
    /**
     * 尋找主選單上的「多人遊戲」按鈕
     */
    private class_4185 findMultiplayerButton() {
        // Walks method_25396 in order and returns the first class_4185 whose lowercased message
        // contains a matching substring. A button whose message lookup throws is skipped, and null
        // means no match.
        for (class_364 element : this.method_25396()) {
            if (element instanceof class_4185 button) {
                try {
                    String msg = button.method_25369().getString().toLowerCase();
                    if (msg.contains("multiplayer") || msg.contains("多人游戏") || msg.contains("多人")) {
                        return button;
                    }
                } catch (Exception e) {
                    // 忽略
                }
            }
        }
        return null;
    }

}
