package net.minecraft;

/** Stand-in for Minecraft's CheckboxWidget: a click toggles it. */
public class class_4286 extends class_339 {
    private boolean checked;

    private class_4286(int x, int y, class_2561 message, boolean checked) {
        super(x, y, 24 + 6 * message.getString().length(), 20, message);
        this.checked = checked;
    }

    public static class_8981 method_54787(class_2561 message, class_327 textRenderer) { return new class_8981(message); }

    public boolean method_20372() { return checked; }

    @Override
    public void method_25348(double mouseX, double mouseY) { checked = !checked; }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27535(class_310.method_1551().field_1772, method_25369(), method_46426() + 24, method_46427() + 6, 0xE0E0E0);
    }

    @Override
    protected String kind() { return "checkbox"; }

    @Override
    protected String state() { return checked ? "[x] " : "[ ] "; }

    public static class class_8981 {
        private final class_2561 message;
        private int x, y;
        private boolean checked;

        class_8981(class_2561 message) { this.message = message; }

        public class_8981 method_54789(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public class_8981 method_54794(boolean checked) {
            this.checked = checked;
            return this;
        }

        public class_4286 method_54788() { return new class_4286(x, y, message, checked); }
    }
}
