package net.minecraft;

/** Stand-in for Minecraft's ClientPlayerEntity: holds the network handler. */
public class class_746 {
    /**
     * Minecraft's player gets its handler from the constructor; here each player builds its own.
     */
    public final class_634 field_3944 = new class_634();
}
