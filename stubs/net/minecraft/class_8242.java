package net.minecraft;

/** Stand-in for Minecraft's SignText: the lines on one side of a sign. */
public class class_8242 {
    private final class_2561[] messages;

    public class_8242(class_2561[] messages) { this.messages = messages; }

    /**
     * The filtered flag is ignored; Minecraft returns the filtered line when it is true.
     */
    public class_2561 method_49859(int line, boolean filtered) { return messages[line]; }
}
