package net.minecraft;

/** Stand-in for Minecraft's MessageSignatureData: lines here carry no signature. */
public class class_7469 {
}
