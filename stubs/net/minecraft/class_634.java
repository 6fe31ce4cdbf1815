package net.minecraft;

/** Stand-in for Minecraft's ClientPlayNetworkHandler: prints what the player sends as "[sent] <text>". */
public class class_634 {

    /**
     * Minecraft signs the message and sends a packet; this stub only prints it.
     */
    public void method_45729(String content) { System.out.println("[sent] " + content); }
}
