package net.minecraft;

/** Stand-in for Minecraft's TextRenderer: the stand-in draw context records strings, so no font is needed. */
public class class_327 {
}
