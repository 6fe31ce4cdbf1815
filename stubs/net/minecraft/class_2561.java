package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's Text: a string with siblings and a style. */
public interface class_2561 {
    String getString();

    List<class_2561> method_10855();

    class_2583 method_10866();

    /** A copy of this text's own content, without its siblings and style. */
    class_5250 method_27662();

    static class_5250 method_43470(String string) { return new class_5250(string); }
}
