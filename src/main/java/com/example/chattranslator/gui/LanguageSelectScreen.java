/*
 * Scrollable picker listing the languages from I18n, with one row per language showing a flag
 * texture and its name. A click selects a row, the mouse wheel moves scrollOffset in whole-row
 * units, and the confirm button passes the selected code to the callback. It then returns to the
 * parent screen, or closes all screens when there is no parent. Rendering and click handling each
 * recompute the same list geometry from the shared constants and the repeated row x and width
 * literals, so a layout change must be made in both.
 */
package com.example.chattranslator.gui;

import com.example.chattranslator.i18n.I18n;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class LanguageSelectScreen extends class_437 {
    private final class_437 parent;
    private final String titleKey;
    private final Consumer<String> callback;
    private final boolean forceSelect;
    private final List<I18n.LanguageInfo> languages;

    /**
     * Null only when no language was available at construction and no current code was given.
     */
    private String selectedCode;

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}
    /**
     * Counted in rows, not pixels; it is clamped to the valid range each time the screen is drawn.
     */
    private double scrollOffset = 0;
    private static final int ROW_HEIGHT = 26;
    private static final int LIST_TOP = 48;
    private static final int LIST_BOTTOM_MARGIN = 60;
    private String warning = null;

    public LanguageSelectScreen(class_437 parent, String titleKey, String currentCode,
                                Consumer<String> callback, boolean forceSelect) {
        super(class_2561.method_43470(I18n.t(titleKey)));
        this.parent = parent;
        this.titleKey = titleKey;
        this.callback = callback;
        this.forceSelect = forceSelect;
        this.languages = I18n.getLanguages();
        this.selectedCode = currentCode;
        // A missing or unknown current code falls back to the first language. With an empty list
        // the given value is kept as it is.
        if (selectedCode == null || languages.stream().noneMatch(l -> l.code.equals(selectedCode))) {
            if (!languages.isEmpty()) selectedCode = languages.get(0).code;
        }
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        class_4185 confirmBtn = class_4185.method_46430(class_2561.method_43470(I18n.t("ui.confirm")),
                btn -> onConfirm()).method_46434(cx - 100, this.field_22790 - 40, 200, 20).method_46431();
        method_37063(confirmBtn);
    }

    private void onConfirm() {
        // This can only happen when the language list was empty, so the warning replaces the
        // callback.
        if (selectedCode == null) {
            warning = I18n.t("ui.must_select");
            return;
        }
        // The callback runs before the screen switch, so it can update state the parent reads when
        // it is shown again.
        callback.accept(selectedCode);
        if (this.field_22787 != null) {
            if (parent != null) {
                this.field_22787.method_1507(parent);
            } else {
                // No parent screen: close fully
                this.field_22787.method_1507(null);
            }
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xF0101010);
        int cx = this.field_22789 / 2;
        context.method_25300(this.field_22793, I18n.t(titleKey), cx, 16, 0xFFFFFF);

        int listTop = LIST_TOP;
        int listBottom = this.field_22790 - LIST_BOTTOM_MARGIN;
        // Counts whole rows only. For a 300 px tall screen, listBottom is 240 and visibleRows is
        // (240 - 48) / 26 = 7.
        int visibleRows = (listBottom - listTop) / ROW_HEIGHT;
        int totalRows = languages.size();
        // For example, 12 languages with 7 visible rows allow offsets from 0 to 5.
        int maxScroll = Math.max(0, totalRows - visibleRows);
        // The scroll handler does not bound the offset, so it is clamped here.
        if (scrollOffset > maxScroll) scrollOffset = maxScroll;
        if (scrollOffset < 0) scrollOffset = 0;
        int startRow = (int) Math.floor(scrollOffset);

        int rowX = cx - 160;
        int rowWidth = 320;

        for (int i = 0; i < visibleRows && startRow + i < totalRows; i++) {
            int idx = startRow + i;
            I18n.LanguageInfo lang = languages.get(idx);
            int rowY = listTop + i * ROW_HEIGHT;

            if (lang.code.equals(selectedCode)) {
                context.method_25294(rowX, rowY, rowX + rowWidth, rowY + ROW_HEIGHT - 2, 0x664488FF);
            }
            context.method_49601(rowX, rowY, rowWidth, 24, 0x44FFFFFF);

            try {
                // The flag path comes from the language code. If drawing it throws, a grey box of
                // the same 24x16 size is drawn instead.
                class_2960 flagId = class_2960.method_60655("chattranslator", "textures/flags/" + lang.code + ".png");
                context.method_25290(flagId, rowX + 6, rowY + 5, 0.0F, 0.0F, 24, 16, 24, 16);
            } catch (Exception e) {
                context.method_25294(rowX + 6, rowY + 5, rowX + 30, rowY + 21, 0xFF888888);
            }

            context.method_25303(this.field_22793, lang.name, rowX + 40, rowY + 7, 0xFFFFFF);
        }

        // Scrollbar
        if (maxScroll > 0) {
            int barX = rowX + rowWidth + 4;
            int barHeight = listBottom - listTop;
            // The thumb size is proportional to the visible share, with a 20 px minimum. A 192 px
            // bar with 7 of 12 rows visible gives 192 * 7 / 12 = 112 px.
            int thumbHeight = Math.max(20, barHeight * visibleRows / totalRows);
            // The thumb moves linearly with scrollOffset / maxScroll, so at the last offset its
            // bottom meets listBottom.
            int thumbY = listTop + (int)((barHeight - thumbHeight) * (scrollOffset / maxScroll));
            context.method_25294(barX, listTop, barX + 4, listBottom, 0x44FFFFFF);
            context.method_25294(barX, thumbY, barX + 4, thumbY + thumbHeight, 0xFFAAAAAA);
        }

        if (warning != null) {
            context.method_25300(this.field_22793, warning, cx, this.field_22790 - 58, 0xFF5555);
        }

        if (maxScroll > 0) {
            // This hint appears only when there is something to scroll.
            context.method_25300(this.field_22793,
                    "\u2193 \u2191 " + "滚轮滚动", cx, this.field_22790 - 72, 0x888888);
        }

        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int cx = this.field_22789 / 2;
        int listTop = LIST_TOP;
        int listBottom = this.field_22790 - LIST_BOTTOM_MARGIN;
        int rowX = cx - 160;
        int rowWidth = 320;

        // Same list bounds as rendering, so only clicks over the drawn rows are treated as row
        // clicks.
        if (mouseX >= rowX && mouseX <= rowX + rowWidth && mouseY >= listTop && mouseY <= listBottom) {
            int visibleRows = (listBottom - listTop) / ROW_HEIGHT;
            int startRow = (int) Math.floor(scrollOffset);
            // Maps the pixel offset to a row. With offset 2 and a click 60 px below listTop, the
            // row is 2 + 60/26 = 4.
            int clickedRow = startRow + (int)((mouseY - listTop) / ROW_HEIGHT);
            // Rejects clicks past the last language and in the partial strip below the last full
            // visible row.
            if (clickedRow >= 0 && clickedRow < languages.size()
                    && clickedRow - startRow < visibleRows) {
                selectedCode = languages.get(clickedRow).code;
                warning = null;
                return true;
            }
        }
        // Clicks outside the list fall through to the widgets, such as the confirm button.
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY,
                                  double horizontalAmount, double verticalAmount) {
        // Subtracting makes a positive wheel amount move toward the top of the list; the next draw
        // clamps the result.
        scrollOffset -= verticalAmount;
        return true;
    }

    @Override
    public boolean method_25421() { return false; }

    /**
     * Returns false while forceSelect is set, otherwise true.
     */
    @Override
    public boolean method_25422() { return !forceSelect; }
}
