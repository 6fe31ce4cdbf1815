/*
 * Feeds at most one script command into each tick, after queued tasks and before the end-tick
 * listeners, then sleeps a fixed 50 ms. Slow ticks are therefore never made up, unlike Minecraft's
 * timer, which runs missed ticks to catch up.
 */
package host;

import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_7157;
import net.minecraft.class_8242;

/**
 * Stand-in for Minecraft's client: starts the mod's client entrypoint, shows the title screen and
 * runs the client loop (20 ticks a second: queued tasks, one console command, then the end-of-tick
 * listeners) while it reads one console command a line from standard input, as README.md lists them.
 */
public class Game {
    private static final class_310 client = new class_310();
    private static final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private static final FabricClientCommandSource source = new FabricClientCommandSource() { };
    /** Hands the client thread one console command a tick; the console waits until it is taken. */
    private static final SynchronousQueue<String> commands = new SynchronousQueue<>();

    public static void main(String entrypoint) throws Exception {
        ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitializeClient();
        for (ClientCommandRegistrationCallback callback : ClientCommandRegistrationCallback.EVENT.listeners) {
            callback.register(dispatcher, new class_7157() { });
        }
        client.method_1507(new class_442());

        Thread console = new Thread(Game::readConsole, "console");
        console.setDaemon(true);
        console.start();
        while (true) {
            client.runTasks();
            String command = commands.poll();
            if (command != null) run(command);
            for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners) listener.onEndTick(client);
            Thread.sleep(50);
        }
    }

    private static void readConsole() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null && !line.equals("quit"); ) {
                if (line.startsWith("wait ")) {
                    Thread.sleep((long) (Double.parseDouble(line.substring(5).trim()) * 1000));
                } else {
                    commands.put(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        client.execute(() -> System.exit(0));
    }

    private static void run(String line) {
        int space = line.indexOf(' ');
        String verb = space < 0 ? line : line.substring(0, space);
        String arg = space < 0 ? "" : line.substring(space + 1);
        class_437 screen = client.field_1755;
        try {
            if (verb.startsWith("/")) {
                dispatcher.execute(line.substring(1), source);
            } else if (verb.equals("chat")) {
                // Chat lines are added straight to the HUD as plain text, with no server or
                // message signature behind them.
                client.field_1705.method_1743().method_1812(class_2561.method_43470(arg));
            } else if (verb.equals("say")) {
                client.field_1724.field_3944.method_45729(arg);
            } else if (verb.equals("key")) {
                int code = Integer.parseInt(arg.trim());
                if (screen != null) screen.method_25404(code, 0, 0);
                else class_304.press(code);
            } else if (verb.equals("hover")) {
                for (class_2561 tip : new class_1799(texts(arg)).method_7950()) System.out.println("[tooltip] " + tip);
            } else if (verb.equals("sign")) {
                List<class_2561> lines = texts(arg);
                class_8242 sign = new class_8242(lines.toArray(new class_2561[0]));
                for (int i = 0; i < lines.size(); i++) System.out.println("[sign] " + sign.method_49859(i, false));
            } else if (screen == null) {
                System.out.println("[error] no screen is open for: " + line);
            } else if (verb.equals("screen")) {
                System.out.println("[view] " + screen.method_25440().getString());
                for (class_332.Drawn d : render(screen)) System.out.println("  " + d);
                for (class_364 child : screen.method_25396()) System.out.println("  " + child);
            } else if (verb.equals("click")) {
                click(screen, arg);
            } else if (verb.equals("type") && screen.focused instanceof class_342 field) {
                field.method_1852(arg);
            } else if (verb.equals("scroll")) {
                screen.method_25401(480, 270, 0, Double.parseDouble(arg));
            } else {
                System.out.println("[error] unknown or unusable command: " + line);
            }
        } catch (RuntimeException e) {
            System.out.println("[error] " + e.getMessage());
        }
    }

    /** Clicks a point, the widget whose message holds the label (the topmost first), or else the drawn string that holds it. */
    private static void click(class_437 screen, String arg) {
        String[] xy = arg.split(" ");
        if (xy.length == 2 && xy[0].matches("\\d+") && xy[1].matches("\\d+")) {
            screen.method_25402(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]), 0);
            return;
        }
        List<? extends class_364> children = screen.method_25396();
        for (int i = children.size() - 1; i >= 0; i--) {
            class_339 w = (class_339) children.get(i);
            if (w.method_25369().getString().contains(arg)) {
                screen.method_25402(w.method_46426() + w.method_25368() / 2, w.method_46427() + w.method_25364() / 2, 0);
                return;
            }
        }
        for (class_332.Drawn d : render(screen)) {
            if (d.what().contains(arg)) {
                screen.method_25402(d.x() + 1, d.y() + 4, 0);
                return;
            }
        }
        System.out.println("[error] nothing to click holds: " + arg);
    }

    private static List<class_332.Drawn> render(class_437 screen) {
        class_332 context = new class_332();
        screen.method_25394(context, 0, 0, 0);
        return context.drawn;
    }

    private static List<class_2561> texts(String arg) {
        List<class_2561> list = new ArrayList<>();
        for (String s : arg.split("\\|")) list.add(class_2561.method_43470(s));
        return list;
    }
}
