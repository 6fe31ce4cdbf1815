package net.minecraft;

/** Stand-in for Minecraft's CommandRegistryAccess: the mod's command takes no registry arguments. */
public interface class_7157 {
}
