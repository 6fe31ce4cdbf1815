package com.example.chattranslator.mixin;

import com.example.chattranslator.ChatListener;

import net.minecraft.class_2561;
import net.minecraft.class_338;
import net.minecraft.class_7469;
import net.minecraft.class_7591;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 聊天訊息監聽：每一行聊天都經過這裡
 */
@Mixin(class_338.class)
public abstract class MixinChatHud {

    /**
     * Every chat line passes through this method, lines the mod adds itself included; those are
     * skipped by ChatListener.suppressAppend. The line is looked at once it is in the chat, so a
     * translation taken from the cache follows it.
     */
    @Inject(method = "method_44811(Lnet/minecraft/class_2561;Lnet/minecraft/class_7469;Lnet/minecraft/class_7591;)V", at = @At("TAIL"))
    private void chattranslator_onAddMessage(class_2561 message, class_7469 signature, class_7591 indicator, CallbackInfo ci) {
        // handleMessage gets the line as added; ChatTest expects the translated copy as the next
        // chat line, e.g. "Steve: [English] buenas" right after "Steve: buenas".
        ChatListener.handleMessage(message);
    }

}
