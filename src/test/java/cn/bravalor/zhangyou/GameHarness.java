package cn.bravalor.zhangyou;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as the launcher does and waits for what reaches its native side. */
public final class GameHarness {

    private GameHarness() {
    }

    /** Starts the game and waits for its activity-switch query, so no thread outlives a test. */
    public static ActivityController<AppActivity> start() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // Any setExchangeEnable argument counts, so start returns whether or not an activity
        // server answers.
        await(() -> nativeCalls().stream().anyMatch(call -> call.startsWith("setExchangeEnable(")));
        return game;
    }

    /** The calls that the native stand-in received, in order, as "name(arguments)". */
    public static List<String> nativeCalls() {
        // ShadowLog keeps entries until it is cleared, so this list grows during a test. Callers
        // use contains or compare sizes.
        return ShadowLog.getLogsForTag("cocos2dcpp").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** Runs the main looper until the condition holds; worker and GL threads run meanwhile. */
    public static void await(BooleanSupplier condition) {
        // 400 rounds with a 25 ms sleep give a limit of about 10 seconds, plus the time spent
        // idling.
        for (int i = 0; i < 400; i++) {
            // Idling before each check lets tasks that other threads posted to the main looper run
            // first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("timed out; native calls: " + nativeCalls());
    }

    public static void awaitNative(String call) {
        await(() -> nativeCalls().contains(call));
    }
}
