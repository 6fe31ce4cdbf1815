package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's Style: just the formattings applied to a text. */
public class class_2583 {
    public static final class_2583 field_24360 = new class_2583(List.of());

    public final List<class_124> formats;

    private class_2583(List<class_124> formats) { this.formats = formats; }

    public class_2583 with(class_124 format) {
        List<class_124> list = new ArrayList<>(formats);
        list.add(format);
        return new class_2583(list);
    }
}
