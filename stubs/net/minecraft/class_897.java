package net.minecraft;

/** Stand-in for Minecraft's EntityRenderer: the host draws no entities, so it is never loaded. */
public abstract class class_897 {
}
