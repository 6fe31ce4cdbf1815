package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's ItemStack: an item known only by its tooltip lines. */
public class class_1799 {
    private final List<class_2561> tooltip;

    public class_1799(List<class_2561> tooltip) { this.tooltip = tooltip; }

    public List<class_2561> method_7950() { return tooltip; }
}
