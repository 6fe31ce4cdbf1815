package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Stand-in for Minecraft's MinecraftClient: the HUD, the player, the open screen and the client thread's task queue. */
public class class_310 {
    private static class_310 instance;

    public final class_327 field_1772 = new class_327();
    public final class_329 field_1705 = new class_329();
    public final class_746 field_1724 = new class_746();
    public class_437 field_1755;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310() { instance = this; }

    public static class_310 method_1551() { return instance; }

    /** Opens a screen (null closes it) on a 960x540 scaled window, and prints the change. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        System.out.println("[screen] " + (screen == null ? "none" : screen.method_25440().getString()));
        if (screen != null) screen.method_25423(this, 960, 540);
    }

    public void execute(Runnable task) { tasks.add(task); }

    /** Runs the queued tasks on the client thread. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
