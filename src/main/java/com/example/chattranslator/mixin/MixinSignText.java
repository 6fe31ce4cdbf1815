/*
 * Replaces the class_2561 returned by class_8242.method_49859(int, boolean) with a translated copy
 * when translateSigns is enabled. A null config, disabled setting, null or blank text, or null
 * result from translateForUi each leave the original returned as is.
 */
package com.example.chattranslator.mixin;

import com.example.chattranslator.TranslationManager;
import com.example.chattranslator.TranslatorConfig;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_2561;
import net.minecraft.class_8242;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * 告示牌文字翻譯
 */
@Mixin(class_8242.class)
public abstract class MixinSignText {

    @ModifyReturnValue(method = "method_49859(IZ)Lnet/minecraft/class_2561;", at = @At("RETURN"), require = 0)
    private class_2561 chattranslator_translateSignText(class_2561 original) {
        TranslatorConfig config = TranslatorConfig.get();
        if (config == null || !config.translateSigns) {
            return original;
        }

        if (original == null) {
            return null;
        }

        String text = original.getString();
        if (text == null || text.isBlank()) {
            return original;
        }

        String translated = TranslationManager.get().translateForUi(text);
        // A non-null translation becomes a new class_2561 from method_43470 carrying the
        // original's method_10866 value through method_10862.
        if (translated != null) {
            // 保留原本的樣式
            return class_2561.method_43470(translated).method_10862(original.method_10866());
        }

        return original;
    }

}
