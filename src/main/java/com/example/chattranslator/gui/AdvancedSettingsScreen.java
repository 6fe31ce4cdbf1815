/*
 * Settings screen with four checkboxes that mirror flags in the shared TranslatorConfig, plus a
 * save-and-return button. method_25426 loads the current config values into the checkboxes. The
 * button and method_25419 both call saveConfig, which copies the checkbox states back, forces book
 * and floating-text translation off, and saves before returning to the parent screen. The
 * checkboxes are kept in fields so saveConfig can read them after init.
 */
package com.example.chattranslator.gui;

import com.example.chattranslator.TranslatorConfig;
import com.example.chattranslator.i18n.I18n;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_437;

public class AdvancedSettingsScreen extends class_437 {
    private final class_437 parent;
    private class_4286 systemBox, tooltipBox, signBox, cacheBox;

    /**
     * Left empty; method_25394 paints its own full-screen fill instead.
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    public AdvancedSettingsScreen(class_437 parent) {
        super(class_2561.method_43470(I18n.t("ui.advanced_title")));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        TranslatorConfig c = TranslatorConfig.get();
        // Checkboxes sit 120 px left of centre, starting at y=40 with 24 px rows, so the fourth
        // one is at y = 40 + 24*3 = 112.
        int startY = 40, rowH = 24;

        systemBox = class_4286.method_54787(class_2561.method_43470(I18n.t("ui.advanced_system")), field_22793)
                .method_54789(cx - 120, startY).method_54794(c.translateSystemMessages).method_54788();
        tooltipBox = class_4286.method_54787(class_2561.method_43470(I18n.t("ui.advanced_tooltip")), field_22793)
                .method_54789(cx - 120, startY + rowH).method_54794(c.translateItemTooltip).method_54788();
        signBox = class_4286.method_54787(class_2561.method_43470(I18n.t("ui.advanced_sign")), field_22793)
                .method_54789(cx - 120, startY + rowH * 2).method_54794(c.translateSigns).method_54788();
        cacheBox = class_4286.method_54787(class_2561.method_43470(I18n.t("ui.advanced_cache")), field_22793)
                .method_54789(cx - 120, startY + rowH * 3).method_54794(c.enableCache).method_54788();

        // A centred 200 px wide button placed 40 px above the bottom edge.
        class_4185 saveBtn = class_4185.method_46430(class_2561.method_43470(I18n.t("ui.save_return")),
                btn -> saveAndClose()).method_46434(cx - 100, this.field_22790 - 40, 200, 20).method_46431();

        method_37063(systemBox);
        method_37063(tooltipBox);
        method_37063(signBox);
        method_37063(cacheBox);
        method_37063(saveBtn);
    }

    private void saveAndClose() {
        saveConfig();
        // Return to the parent screen.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    private void saveConfig() {
        TranslatorConfig c = TranslatorConfig.get();
        // Only these four flags come from the screen; every other config field keeps its current
        // value.
        c.translateSystemMessages = systemBox.method_20372();
        c.translateItemTooltip = tooltipBox.method_20372();
        c.translateSigns = signBox.method_20372();
        c.enableCache = cacheBox.method_20372();
        // These features are always forced off:
        c.translateBooks = false;
        c.translateFloatingText = false;
        // Persists immediately, so the parent screen sees the new values as soon as it is shown
        // again.
        c.save();
    }

    @Override
    public void method_25419() {
        // Runs the same save as the button, so leaving by this path keeps any changes too.
        saveConfig();
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Opaque dark fill, then the title at y=12 and the hint 60 px above the bottom, which puts
        // it over the save button.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xF0101010);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 12, 0xFFFFFF);
        context.method_27534(this.field_22793,
                class_2561.method_43470(I18n.t("ui.advanced_hint")), this.field_22789 / 2, this.field_22790 - 60, 0x888888);
        // Widgets are drawn last so they sit on top of the fill and text.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() { return false; }
}
