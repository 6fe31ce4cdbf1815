package net.minecraft;

/** Stand-in for Minecraft's TitleScreen, with vanilla-like buttons; "Singleplayer" enters the game with no screen open. */
public class class_442 extends class_437 {

    public class_442() { super(class_2561.method_43470("Minecraft")); }

    @Override
    protected void method_25426() {
        int x = field_22789 / 2 - 100;
        int y = field_22790 / 4 + 48;
        method_37063(class_4185.method_46430(class_2561.method_43470("Singleplayer"), b -> field_22787.method_1507(null))
                .method_46434(x, y, 200, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Multiplayer"), b -> {})
                .method_46434(x, y + 24, 200, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Minecraft Realms"), b -> {})
                .method_46434(x, y + 48, 200, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Options..."), b -> {})
                .method_46434(x, y + 84, 98, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Quit Game"), b -> System.exit(0))
                .method_46434(x + 102, y + 84, 98, 20).method_46431());
    }

    @Override
    public boolean method_25422() { return false; }
}
