/*
 * Builds a settings screen for a chat translator with two toggles, two rebindable keys, a button
 * that cycles through four backends, and URL, API key and model fields that write into the chosen
 * backend's entry in the shared TranslatorConfig. Each field edit calls autoSave at once, and the
 * loading flag keeps refreshFields' own text writes from being saved back. The connection test and
 * the prompt file import run on a virtual-thread executor and post their results back through
 * class_310.method_1551().execute. method_25419 copies the toggles, backend, prompt and key codes
 * into the config, saves it and switches to parent.
 */
package com.example.chattranslator.gui;

import com.example.chattranslator.ChatTranslatorClient;
import com.example.chattranslator.TranslatorConfig;
import com.example.chattranslator.backend.OpenAiCompatibleBackend;
import com.example.chattranslator.backend.TranslatorBackend;
import com.example.chattranslator.i18n.I18n;

import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_437;

public class TranslatorSettingsScreen extends class_437 {
    /**
     * BACKENDS and BACKEND_KEYS are matched by position: backendIndex picks the config key from
     * the first and the label key from the second, so both arrays must keep the same length and
     * order.
     */
    private static final String[] BACKENDS = {"deepseek", "doubao", "ollama", "custom"};
    private static final String[] BACKEND_KEYS = {"ui.backend_deepseek", "ui.backend_doubao", "ui.backend_ollama", "ui.backend_custom"};
    /**
     * Static, so every instance of this screen shares it; each task gets its own virtual thread,
     * which keeps the blocking network request and file dialog off the thread that runs the button
     * handlers.
     */
    private static final ExecutorService TEST_EXECUTOR = Executors.newVirtualThreadPerTaskExecutor();
    private final class_437 parent;
    /**
     * Index into BACKENDS; stays 0 when the configured backend matches no entry, including when it
     * is null.
     */
    private int backendIndex = 0;

    private class_4286 enabledBox;
    private class_4286 c2eBox;
    private class_4185 backendButton;
    private class_342 baseUrlField;
    private class_342 apiKeyField;
    private class_342 modelField;
    private class_4185 testButton;
    private TestResultButton resultButton;
    private class_4185 saveButton;
    private class_4185 labelUrlBtn;
    private class_4185 labelKeyBtn;
    private class_4185 labelModelBtn;
    private class_4185 labelPromptBtn;
    private class_342 promptField;
    private class_4185 importPromptBtn;
    private class_4185 interfaceLangBtn;
    private class_4185 outputLangBtn;

    private int waitingKey = 0; // 0:none, 1:translate key, 2:c2e key
    private class_4185 translateKeyBtn;
    private class_4185 c2eKeyBtn;
    /**
     * Written to the config only by method_25419 through saveKeys; updated by each rebinding in
     * method_25404 and read from config only on the first init.
     */
    private int boundTranslateCode;
    private int boundC2eCode;

    /**
     * True while refreshFields fills the fields, so autoSave ignores any change callbacks those
     * writes cause.
     */
    private boolean loading = false;

    public TranslatorSettingsScreen(class_437 parent) {
        super(class_2561.method_43470(I18n.t("ui.title")));
        this.parent = parent;
        TranslatorConfig c = TranslatorConfig.get();
        // Calls equals on the array entry, so a null c.backend simply matches nothing instead of
        // throwing.
        for (int i = 0; i < BACKENDS.length; i++) {
            if (BACKENDS[i].equals(c.backend)) {
                backendIndex = i;
                break;
            }
        }
    }

    @Override
    protected void method_25426() {
        // Every widget's x is an offset from this centre; with a width of 400, cx is 200 and the
        // 200-wide fields span 100 to 300.
        int cx = field_22789 / 2;
        TranslatorConfig c = TranslatorConfig.get();

        // Only the first init reads the config. Coming back from a sub-screen keeps the unsaved
        // key codes, checkboxes and prompt of the widgets being replaced.
        if (enabledBox == null) {
            // enabledBox is still null only on the first run, before any widget exists, so this
            // branch tells a first build from a rebuild.
            boundTranslateCode = c.toggleTranslateKey;
            boundC2eCode = c.toggleC2eKey;
        }

        // 第一行：自动翻译
        enabledBox = class_4286.method_54787(
                class_2561.method_43470(I18n.t("ui.auto_translate")),
                field_22793
        ).method_54789(cx - 100, 24).method_54794(enabledBox == null ? c.enabled : enabledBox.method_20372()).method_54788();

        // The label shows the key currently bound to the mapping; a click arms rebinding for slot
        // 1 and the next key press is taken by method_25404.
        translateKeyBtn = class_4185.method_46430(
                class_2561.method_43470(keyName(ChatTranslatorClient.translateKey)),
                btn -> startKeyBind(1)
        ).method_46434(cx + 30, 24, 90, 20).method_46431();

        // 第二行：发送翻译
        c2eBox = class_4286.method_54787(
                class_2561.method_43470(I18n.t("ui.send_translate")),
                field_22793
        ).method_54789(cx - 100, 46).method_54794(c2eBox == null ? c.c2eEnabled : c2eBox.method_20372()).method_54788();

        c2eKeyBtn = class_4185.method_46430(
                class_2561.method_43470(keyName(ChatTranslatorClient.c2eKey)),
                btn -> startKeyBind(2)
        ).method_46434(cx + 30, 46, 90, 20).method_46431();

        // 后端选择按钮
        backendButton = class_4185.method_46430(
                class_2561.method_43470(""),
                btn -> switchBackend()
        ).method_46434(cx - 100, 70, 200, 20).method_46431();

        // 标签
        labelUrlBtn = class_4185.method_46430(
                class_2561.method_43470(I18n.t("ui.base_url")).method_27692(net.minecraft.class_124.field_1065),
                btn -> {}
        ).method_46434(cx - 190, 112, 80, 20).method_46431();

        labelKeyBtn = class_4185.method_46430(
                class_2561.method_43470(I18n.t("ui.api_key")).method_27692(net.minecraft.class_124.field_1065),
                btn -> {}
        ).method_46434(cx - 190, 156, 80, 20).method_46431();

        labelModelBtn = class_4185.method_46430(
                class_2561.method_43470(I18n.t("ui.model")).method_27692(net.minecraft.class_124.field_1065),
                btn -> {}
        ).method_46434(cx - 190, 200, 80, 20).method_46431();

        // 输入框
        baseUrlField = new class_342(
                field_22793, cx - 100, 112, 200, 20,
                class_2561.method_43470(I18n.t("ui.base_url"))
        );
        apiKeyField = new class_342(
                field_22793, cx - 100, 156, 200, 20,
                class_2561.method_43470(I18n.t("ui.api_key"))
        );
        modelField = new class_342(
                field_22793, cx - 100, 200, 200, 20,
                class_2561.method_43470(I18n.t("ui.model"))
        );

        baseUrlField.method_1880(1024);
        apiKeyField.method_1880(1024);
        modelField.method_1880(1024);

        // 自动保存监听
        baseUrlField.method_1863(t -> autoSave());
        apiKeyField.method_1863(t -> autoSave());
        modelField.method_1863(t -> autoSave());

        // Prompt（自定义翻译 prompt）
        labelPromptBtn = class_4185.method_46430(
                class_2561.method_43470(I18n.t("ui.prompt")).method_27692(net.minecraft.class_124.field_1065),
                btn -> {}
        ).method_46434(cx - 190, 226, 80, 20).method_46431();

        // Read before promptField is replaced, so a rebuild keeps unsaved prompt text; on the
        // first run promptField is null and the config value is used, and a null one becomes an
        // empty string below.
        String prompt = promptField == null ? c.prompt : promptField.method_1882();
        promptField = new class_342(
                field_22793, cx - 100, 226, 200, 20,
                class_2561.method_43470(I18n.t("ui.prompt"))
        );
        promptField.method_1880(8192);
        promptField.method_1852(prompt == null ? "" : prompt);

        importPromptBtn = class_4185.method_46430(
                class_2561.method_43470(I18n.t("ui.import_txt")),
                btn -> importPrompt()
        ).method_46434(cx + 105, 226, 80, 20).method_46431();

        // 测试连接区域
        testButton = class_4185.method_46430(
                class_2561.method_43470(I18n.t("ui.test_connection")),
                btn -> testConnection()
        ).method_46434(cx - 100, 250, 96, 20).method_46431();

        // Its click handler does nothing; the test result reaches it through setTesting,
        // setSuccess and setFail.
        resultButton = new TestResultButton(
                cx + 4, 250, 96, 20,
                btn -> {}
        );

        // 语言设置（界面语言 + 输出语言）
        interfaceLangBtn = class_4185.method_46430(
                class_2561.method_43470(I18n.t("ui.interface_language")),
                btn -> openInterfaceLangSelect()
        ).method_46434(cx - 100, 274, 64, 20).method_46431();

        outputLangBtn = class_4185.method_46430(
                class_2561.method_43470(I18n.t("ui.output_language")),
                btn -> openOutputLangSelect()
        ).method_46434(cx - 32, 274, 64, 20).method_46431();

        // 高级设置
        class_4185 advancedBtn = class_4185.method_46430(
                class_2561.method_43470(I18n.t("ui.advanced")),
                btn -> {
                    // Passes this screen as the parent so the advanced screen can return here.
                    // Returning re-runs init, which rebuilds the widgets.
                    if (field_22787 != null) field_22787.method_1507(new AdvancedSettingsScreen(this));
                }
        ).method_46434(cx + 36, 274, 64, 20).method_46431();

        // 保存按钮
        saveButton = class_4185.method_46430(
                class_2561.method_43470(I18n.t("ui.save_return")),
                btn -> saveAndClose()
        ).method_46434(cx - 100, 298, 200, 20).method_46431();

        // All widgets were created anew above, so each must be registered again on every run.
        method_37063(enabledBox);
        method_37063(translateKeyBtn);
        method_37063(c2eBox);
        method_37063(c2eKeyBtn);
        method_37063(backendButton);
        method_37063(labelUrlBtn);
        method_37063(labelKeyBtn);
        method_37063(labelModelBtn);
        method_37063(labelPromptBtn);
        method_37063(promptField);
        method_37063(importPromptBtn);
        method_37063(baseUrlField);
        method_37063(apiKeyField);
        method_37063(modelField);
        method_37063(testButton);
        method_37063(resultButton);
        method_37063(interfaceLangBtn);
        method_37063(outputLangBtn);
        method_37063(advancedBtn);
        method_37063(saveButton);

        // Runs last because it writes into backendButton and the three fields created above,
        // replacing their text with the stored values; unsaved typing is not lost, since autoSave
        // has already stored each edit.
        refreshFields();
    }

    private void openInterfaceLangSelect() {
        TranslatorConfig c = TranslatorConfig.get();
        if (field_22787 != null) {
            // This screen is passed as the parent, so choosing a language returns here and the
            // widgets are rebuilt.
            field_22787.method_1507(new LanguageSelectScreen(
                    this, "ui.select_language", c.interfaceLanguage,
                    code -> {
                        c.interfaceLanguage = code;
                        // I18n switches before the save; the labels built with I18n.t take the new
                        // language when init runs again on return.
                        I18n.setLanguage(code);
                        c.save();
                    }, false));
        }
    }

    private void openOutputLangSelect() {
        TranslatorConfig c = TranslatorConfig.get();
        if (field_22787 != null) {
            field_22787.method_1507(new LanguageSelectScreen(
                    this, "ui.select_output_language", c.outputLanguage,
                    code -> {
                        // Only stored and saved here; the next translation request can read it
                        // from the config.
                        c.outputLanguage = code;
                        c.save();
                    }, false));
        }
    }

    /**
     * Maps a code to its display name from I18n.getLanguages(): null or blank gives a dash, and an
     * unknown code such as "xx" is returned as it is.
     */
    private String langName(String code) {
        if (code == null || code.trim().isEmpty()) return "—";
        for (I18n.LanguageInfo lang : I18n.getLanguages()) {
            if (lang.code.equals(code)) return lang.name;
        }
        return code;
    }

    private void switchBackend() {
        // Stores the fields into the backend being left before the index moves, or refreshFields
        // would overwrite that text with the next backend's values. The index wraps, e.g. from 3,
        // (3 + 1) % 4 gives 0.
        saveInputs();
        backendIndex = (backendIndex + 1) % BACKENDS.length;
        refreshFields();
    }

    private void refreshFields() {
        loading = true;
        // The finally block clears loading even when a step throws, so later edits still reach
        // autoSave.
        try {
            TranslatorConfig c = TranslatorConfig.get();
            TranslatorConfig.BackendSettings s = c.backends.get(BACKENDS[backendIndex]);

            backendButton.method_25355(class_2561.method_43470(
                    I18n.t("ui.backend") + ": " + I18n.t(BACKEND_KEYS[backendIndex])));

            baseUrlField.method_1887(null);
            baseUrlField.method_1852(s.baseUrl == null ? "" : s.baseUrl);
            apiKeyField.method_1852(s.apiKey == null ? "" : s.apiKey);
            modelField.method_1852(s.model == null ? "" : s.model);

            // Returns the result button to its testing state so a result from another backend is
            // not left on show.
            resultButton.setTesting();
        } finally {
            loading = false;
        }
    }

    /**
     * Changes only the in-memory settings object; callers decide whether to save. Returns without
     * change when the config has no entry for the selected name.
     */
    private void saveInputs() {
        TranslatorConfig c = TranslatorConfig.get();
        TranslatorConfig.BackendSettings s = c.backends.get(BACKENDS[backendIndex]);
        if (s == null) return;
        s.baseUrl = baseUrlField.method_1882();
        s.apiKey = apiKeyField.method_1882();
        s.model = modelField.method_1882();
    }

    private void autoSave() {
        // Skipped while refreshFields is writing, so loading a backend's values does not save them
        // back.
        if (loading) return;
        saveInputs();
        TranslatorConfig c = TranslatorConfig.get();
        if (c != null) c.save();
    }

    private void testConnection() {
        // Stores what is typed first, so the test uses the current field text even if no edit
        // event has fired.
        saveInputs();
        TranslatorConfig c = TranslatorConfig.get();
        TranslatorConfig.BackendSettings s = c.backends.get(BACKENDS[backendIndex]);

        resultButton.setTesting();
        resultButton.method_25355(
                class_2561.method_43470(I18n.t("ui.testing")).method_27692(net.minecraft.class_124.field_1080));

        // Any exception from building the backend or translating the fixed sentence counts as a
        // failure. Success and failure are both posted back through
        // class_310.method_1551().execute, so resultButton is changed there and not on the worker.
        // The prompt text is read from promptField on the worker thread.
        TEST_EXECUTOR.execute(() -> {
            try {
                TranslatorBackend backend = new OpenAiCompatibleBackend(
                        s.baseUrl, s.apiKey, s.model, promptField.method_1882());
                backend.translate("Hello, this is a connection test.");

                class_310.method_1551().execute(() -> resultButton.setSuccess());
            } catch (Exception e) {
                // Falls back to toString when there is no message, which for a message-less
                // exception gives its class name.
                String reason = e.getMessage() == null ? e.toString() : e.getMessage();
                class_310.method_1551().execute(() -> resultButton.setFail(reason));
            }
        });
    }

    @Override
    public void method_25419() {
        saveInputs();
        TranslatorConfig c = TranslatorConfig.get();
        // Toggles are copied from the current checkboxes, which may hold unsaved changes kept
        // across rebuilds.
        c.enabled = enabledBox.method_20372();
        c.c2eEnabled = c2eBox.method_20372();
        // Stored as the backend's name, which the constructor matches against BACKENDS next time.
        c.backend = BACKENDS[backendIndex];
        c.prompt = promptField.method_1882();
        // The saved key codes come from the bound fields, which init reads from config only the
        // first time, so a rebinding survives a rebuild of the screen.
        c.saveKeys(boundTranslateCode, boundC2eCode);
        c.save();
        if (field_22787 != null) field_22787.method_1507(parent);
    }

    private void saveAndClose() {
        // Delegates so the save button and the override share one path.
        method_25419();
    }

    private void importPrompt() {
        // The worker blocks in EventQueue.invokeAndWait until the AWT dialog closes. The
        // one-element array carries the path out of the lambda, since captured locals must be
        // effectively final. Cancelling, a missing directory or any exception leaves it null and
        // the import ends quietly.
        TEST_EXECUTOR.execute(() -> {
            final String[] chosen = new String[1];
            try {
                EventQueue.invokeAndWait(() -> {
                    FileDialog fd = new FileDialog((Frame) null, I18n.t("ui.import_txt"), FileDialog.LOAD);
                    fd.setFile("*.txt");
                    fd.setVisible(true);
                    String file = fd.getFile();
                    if (file != null && fd.getDirectory() != null) {
                        chosen[0] = new File(fd.getDirectory(), file).getAbsolutePath();
                    }
                    fd.dispose();
                });
            } catch (Exception e) {
                chosen[0] = null;
            }

            if (chosen[0] == null) return;

            String content;
            try {
                // The whole file is read and decoded as UTF-8; a read failure drops the import
                // without any message.
                content = new String(Files.readAllBytes(new File(chosen[0]).toPath()), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return;
            }

            // The lambda reads promptField when it runs, so if the screen was rebuilt meanwhile
            // the text goes into the current field. The text is not saved until method_25419.
            class_310.method_1551().execute(() -> {
                if (promptField != null) {
                    promptField.method_1880(8192);
                    promptField.method_1852(content);
                }
            });
        });
    }

    /**
     * Any value other than 1 is treated as slot 2 for the label; the "..." placeholder stays until
     * the next key press.
     */
    private void startKeyBind(int which) {
        waitingKey = which;
        if (which == 1) {
            translateKeyBtn.method_25355(class_2561.method_43470("...").method_27692(net.minecraft.class_124.field_1054));
        } else {
            c2eKeyBtn.method_25355(class_2561.method_43470("...").method_27692(net.minecraft.class_124.field_1054));
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // While waiting, every key press is consumed; key code 256 leaves both bindings as they
        // were but still ends the wait.
        if (waitingKey != 0) {
            if (keyCode != 256) {
                net.minecraft.class_304 kb = waitingKey == 1 ? ChatTranslatorClient.translateKey : ChatTranslatorClient.c2eKey;
                // Changes the key mapping object at once and keeps the raw keyCode for
                // method_25419 to save.
                kb.method_1422(net.minecraft.class_3675.method_15985(keyCode, scanCode));
                if (waitingKey == 1) boundTranslateCode = keyCode;
                else boundC2eCode = keyCode;
            }
            waitingKey = 0;
            // Both labels are rebuilt from their mappings, which also replaces the "..."
            // placeholder.
            translateKeyBtn.method_25355(class_2561.method_43470(keyName(ChatTranslatorClient.translateKey)));
            c2eKeyBtn.method_25355(class_2561.method_43470(keyName(ChatTranslatorClient.c2eKey)));
            return true;
        }
        // Only when no rebinding is pending does the key reach the inherited handling, including
        // typing in the focused field.
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    private String keyName(net.minecraft.class_304 kb) {
        return kb.method_16007().getString();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Fills the full width and height first, so the title, hint and widgets are drawn over it.
        context.method_25294(0, 0, field_22789, field_22790, 0xF0101010);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 8, 0xFFFFFF);
        // Drawn at y 70, beside the backend button, starting 30 pixels right of centre.
        context.method_27535(
                field_22793,
                class_2561.method_43470(I18n.t("ui.keybind_hint")),
                field_22789 / 2 + 30, 70, 0x888888
        );
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
