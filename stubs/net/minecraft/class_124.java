package net.minecraft;

/** Stand-in for Minecraft's Formatting: the colours and styles the mod uses, each with a plain name. */
public enum class_124 {
    field_1060("green"), field_1061("red"), field_1080("gray"), field_1054("yellow"), field_1065("gold"), field_1067("bold");

    public final String label;

    class_124(String label) { this.label = label; }
}
