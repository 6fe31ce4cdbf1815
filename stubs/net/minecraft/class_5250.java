package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's MutableText: a literal with appended siblings and a style. */
public class class_5250 implements class_2561 {
    private final String literal;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String literal) { this.literal = literal; }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(literal);
        for (class_2561 sib : siblings) sb.append(sib.getString());
        return sb.toString();
    }

    @Override
    public List<class_2561> method_10855() { return siblings; }

    @Override
    public class_2583 method_10866() { return style; }

    @Override
    public class_5250 method_27662() { return new class_5250(literal); }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    public class_5250 method_27692(class_124 format) {
        style = style.with(format);
        return this;
    }

    public class_5250 method_27695(class_124... formats) {
        for (class_124 f : formats) method_27692(f);
        return this;
    }

    /** The text followed by the formattings of it and its siblings, as the host prints it: "on (green)". */
    @Override
    public String toString() {
        List<String> names = new ArrayList<>();
        style.formats.forEach(f -> names.add(f.label));
        for (class_2561 sib : siblings) sib.method_10866().formats.forEach(f -> names.add(f.label));
        // Minecraft's own MutableText.toString prints a structured dump of content, siblings and
        // style, whereas this stub prints readable text with format labels.
        return names.isEmpty() ? getString() : getString() + " (" + String.join(", ", names) + ")";
    }
}
