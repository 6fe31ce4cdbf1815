/*
 * Rewrites the list returned by class_1799.method_7950 when translateItemTooltip is enabled. Each
 * non-blank line's string goes through TranslationManager.translateForUi. A non-null result
 * replaces that line with a new class_2561 built by method_43470, with the old line's method_10866
 * value applied through method_10862. Blank lines and lines with a null translation keep their
 * original object, and their position in the list is unchanged.
 */
package com.example.chattranslator.mixin;

import com.example.chattranslator.TranslationManager;
import com.example.chattranslator.TranslatorConfig;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * 物品 Tooltip 翻譯
 */
@Mixin(class_1799.class)
public abstract class MixinItemTooltip {

    @ModifyReturnValue(method = "method_7950", at = @At("RETURN"), require = 0)
    private List<class_2561> chattranslator_translateTooltip(List<class_2561> original) {
        TranslatorConfig config = TranslatorConfig.get();
        if (config == null || !config.translateItemTooltip) {
            return original;
        }

        if (original == null || original.isEmpty()) {
            return original;
        }

        // Built as a fresh list sized like the original, so the returned list is never edited in
        // place.
        List<class_2561> result = new ArrayList<>(original.size());
        boolean changed = false;

        for (class_2561 line : original) {
            String text = line.getString();
            if (text == null || text.isBlank()) {
                result.add(line);
                continue;
            }

            String translated = TranslationManager.get().translateForUi(text);
            if (translated != null) {
                // 保留原本的樣式（顏色等）
                result.add(class_2561.method_43470(translated).method_10862(line.method_10866()));
                changed = true;
            } else {
                result.add(line);
            }
        }

        // Returns the original instance when no line was translated. For example, three lines that
        // are blank, untranslated and translated give a new three-line list with only the last one
        // replaced.
        return changed ? result : original;
    }

}
