/*
 * Hooks the head of class_897.method_3926 with a handler that hands its class_2561 argument back
 * unchanged, so the target method sees the same value.
 */
package com.example.chattranslator.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * 實體名稱翻譯 Mixin
 *
 * 注意：實體名稱翻譯功能已停用，文字原樣回傳
 */
@Mixin(class_897.class)
public abstract class MixinEntityName {

    // 功能已停用
    private static final boolean ENABLED = false;

    /**
     * With require = 0, Mixin loading continues without error if method_3926 is not found.
     */
    @ModifyVariable(method = "method_3926", at = @At("HEAD"), argsOnly = true, require = 0)
    private class_2561 chattranslator_translateEntityLabel(class_2561 text) {
        return text;
    }

}
