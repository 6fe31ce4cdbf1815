package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's KeyBinding: a bound key that counts its presses. */
public class class_304 {
    public static final List<class_304> ALL = new ArrayList<>();

    private class_3675.class_306 boundKey;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.boundKey = class_3675.method_15985(code, 0);
        ALL.add(this);
    }

    /** Called by the host for a key pressed while no screen is open. */
    public static void press(int code) {
        for (class_304 kb : ALL) if (kb.boundKey.code == code) kb.timesPressed++;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public void method_1422(class_3675.class_306 key) { boundKey = key; }

    public class_2561 method_16007() { return boundKey.name(); }
}
