package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's DrawContext. Nothing is rendered: each string drawn is recorded with its
 * position, and each texture with whether its file is in the assets, so the host can print a screen.
 */
public class class_332 {
    public final List<Drawn> drawn = new ArrayList<>();

    /** One string or texture drawn, at its left edge (or its centre) and top. */
    public record Drawn(String what, int x, int y, boolean centred) {
        @Override
        public String toString() { return what + " @" + x + "," + y + (centred ? " centred" : ""); }
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_49601(int x, int y, int width, int height, int color) {
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        boolean found = class_332.class.getResource("/assets/" + texture.namespace + "/" + texture.path) != null;
        drawn.add(new Drawn("image " + texture + (found ? "" : " (missing)"), x, y, false));
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        drawn.add(new Drawn(text.toString(), centerX, y, true));
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        drawn.add(new Drawn(text.toString(), x, y, false));
        return x;
    }

    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        method_27534(textRenderer, class_2561.method_43470(text), centerX, y, color);
    }

    public int method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        return method_27535(textRenderer, class_2561.method_43470(text), x, y, color);
    }
}
