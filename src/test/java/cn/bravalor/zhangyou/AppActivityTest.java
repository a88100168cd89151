package cn.bravalor.zhangyou;

import static cn.bravalor.zhangyou.GameHarness.awaitNative;
import static cn.bravalor.zhangyou.GameHarness.nativeCalls;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startShowsTheGlViewAndPushesTheDeviceValues() {
        AppActivity activity = GameHarness.start().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(nativeCalls().containsAll(java.util.Arrays.asList("setAppVersion(3)", "setChannelID(20001)",
                "setIMSI(460001234567891)", "setIMEI(123456789101213)", "setSDKExitWindowEnable(true)",
                "setGameNameByIndex(2)", "setWeChatEnable(false)")));
        assertTrue(nativeCalls().stream().anyMatch(call -> call.startsWith("setMAC(")));
        // no activity server here: both entries stay off
        awaitNative("setActivityEnable(false)");
        awaitNative("setExchangeEnable(false)");
    }
}
