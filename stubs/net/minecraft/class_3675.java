package net.minecraft;

/** Stand-in for Minecraft's InputUtil: keys known by their GLFW code. */
public class class_3675 {

    public enum class_307 { field_1668 }

    public static class class_306 {
        public final int code;

        class_306(int code) { this.code = code; }

        /** The key's name as the controls screen shows it: the character for printable keys. */
        public class_2561 name() {
            return class_2561.method_43470(code > 32 && code <= 96 ? String.valueOf((char) code) : "key " + code);
        }
    }

    public static class_306 method_15985(int keyCode, int scanCode) { return new class_306(keyCode); }
}
