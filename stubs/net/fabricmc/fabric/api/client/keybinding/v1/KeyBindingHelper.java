package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

/** Stand-in for Fabric API's KeyBindingHelper: a binding is live once created, so registering hands it back. */
public class KeyBindingHelper {

    public static class_304 registerKeyBinding(class_304 keyBinding) { return keyBinding; }
}
