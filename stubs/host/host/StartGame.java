/*
 * The start command's launcher, not a test: with the activity server stand-in up, it starts the
 * game under Robolectric as a player would, lets the 2-second SDK start and the activity-switch
 * query finish, and prints each line that the native stand-in reports. onDestroy ends the process.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.bravalor.zhangyou.AppActivity;

import java.io.PrintStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void play() throws Exception {
        new ActivityServer("1,1").start();
        ShadowLog.stream = new PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                if (line.contains("/cocos2dcpp: ")) {
                    super.println(line);
                }
            }
        };
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("cocos2dcpp").stream()
                .noneMatch(log -> log.msg.startsWith("setExchangeEnable")); i++) {
            Thread.sleep(100);
        }
        System.out.println("-- the player leaves the game --");
        game.pause().stop().destroy();
    }
}
