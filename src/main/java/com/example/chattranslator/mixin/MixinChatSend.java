/*
 * Catches each chat text the player sends; when sending translation is on it cancels the send and
 * passes the text to TranslationManager.sendTranslated instead.
 */
package com.example.chattranslator.mixin;

import com.example.chattranslator.TranslationManager;
import com.example.chattranslator.TranslatorConfig;

import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 發送翻譯：玩家送出的聊天先翻譯成輸出語言再送出
 */
@Mixin(class_634.class)
public abstract class MixinChatSend {

    /**
     * sendTranslated sends the result through this same method with suppressSend set, so that send
     * passes through.
     */
    @Inject(method = "method_45729(Ljava/lang/String;)V", at = @At("HEAD"), cancellable = true)
    private void chattranslator_onSendChat(String content, CallbackInfo ci) {
        TranslatorConfig config = TranslatorConfig.get();
        // A missing config or the switch turned off lets the send through untouched; without the
        // suppressSend check the translated text would be caught and translated again.
        if (config == null || !config.c2eEnabled || TranslationManager.suppressSend) {
            return;
        }

        ci.cancel();
        TranslationManager.get().sendTranslated(content);
    }

}
