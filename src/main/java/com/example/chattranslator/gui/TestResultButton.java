/*
 * Button that shows a connection-test outcome. The setters change the state, the label and the
 * text colour. method_48579 picks the background colour from the state and, on failure, prints a
 * shortened reason just below the button.
 */
package com.example.chattranslator.gui;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;

public class TestResultButton extends class_4185 {
    /**
     * 0 means untested or testing, 1 success and 2 failure. method_48579 uses it to choose the
     * background colour.
     */
    private int state = 0;
    private String detail = "";

    public TestResultButton(int x, int y, int width, int height, class_4185.class_4241 onPress) {
        super(x, y, width, height, class_2561.method_43470("未测试"), onPress, field_40754);
    }

    public void setTesting() {
        this.state = 0;
        this.detail = "";
        method_25355(class_2561.method_43470("测试中…").method_27692(class_124.field_1080));
    }

    public void setSuccess() {
        this.state = 1;
        this.detail = "";
        method_25355(class_2561.method_43470("✓ 连接成功").method_27695(class_124.field_1060, class_124.field_1067));
    }

    public void setFail(String reason) {
        this.state = 2;
        // A null reason is stored as empty, so the draw code skips the detail line.
        this.detail = reason == null ? "" : reason;
        method_25355(class_2561.method_43470("✗ 连接失败").method_27695(class_124.field_1061, class_124.field_1067));
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int bg;
        switch (state) {
            case 1: bg = 0xFF2E9E4A; break;
            case 2: bg = 0xFFC0392B; break;
            default: bg = 0xFF3A3A3A; break;
        }
        context.method_25294(method_46426(), method_46427(), method_46426() + method_25368(), method_46427() + method_25364(), bg);

        class_310 mc = class_310.method_1551();
        context.method_27534(mc.field_1772, method_25369(),
                method_46426() + method_25368() / 2, method_46427() + (method_25364() - 8) / 2, 0xFFFFFFFF);

        if (state == 2 && !detail.isEmpty()) {
            // Drawn at y + height + 2, outside the button's own bounds.
            context.method_27535(mc.field_1772,
                    class_2561.method_43470(truncate(detail)).method_27692(class_124.field_1061),
                    method_46426(), method_46427() + method_25364() + 2, 0xFFFFFFFF);
        }
    }

    private static String truncate(String s) {
        // Reasons longer than 40 characters keep their first 40 plus an ellipsis, so a
        // 55-character reason shows 41 characters.
        if (s.length() > 40) return s.substring(0, 40) + "…";
        return s;
    }
}
