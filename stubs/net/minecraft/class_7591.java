package net.minecraft;

/** Stand-in for Minecraft's MessageIndicator: lines here carry no indicator. */
public class class_7591 {
}
