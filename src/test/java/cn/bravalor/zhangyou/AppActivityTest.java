/*
 * Robolectric tests of the game activity's bridge to Android and to its native side. Each test
 * starts the game through GameHarness.start, which returns only after the exchange switch has been
 * reported, so startup work has settled. What reached the native side is read back as
 * "name(arguments)" strings through nativeCalls. Intents, toasts and the SDK's log tag are checked
 * through Robolectric shadows.
 */
package cn.bravalor.zhangyou;

import static cn.bravalor.zhangyou.GameHarness.awaitNative;
import static cn.bravalor.zhangyou.GameHarness.nativeCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.gugame.gusdk.GuGame;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startShowsTheGlViewAndPushesTheDeviceValues() {
        AppActivity activity = GameHarness.start().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // The MAC is read back from the WifiManager here, so the expected setMAC call matches
        // whatever the shadow reports.
        String mac = ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        assertTrue(nativeCalls().containsAll(Arrays.asList("setAppVersion(3)", "setChannelID(20001)",
                "setMAC(" + mac + ")", "setIMSI(460001234567891)", "setIMEI(123456789101213)",
                "setSDKExitWindowEnable(true)", "setGameNameByIndex(2)", "setWeChatEnable(false)")));
        // no activity server here: both entries stay off
        awaitNative("setActivityEnable(false)");
        awaitNative("setExchangeEnable(false)");
    }

    /**
     * Case by case: an id beginning 460 is returned unchanged. Otherwise the operator code 46001
     * is used, followed by the device id and zero padding: 46001, then 860123, then four zeros,
     * giving 15 characters. An operator outside 460 becomes 46000, and the long device id is cut
     * so the whole is 15 characters.
     */
    @Test
    public void imsiFallsBackToAnOperatorOf460AndIsCutOrPaddedTo15() {
        AppActivity activity = GameHarness.start().get();
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSubscriberId("460079999999999");
        assertEquals("460079999999999", AppActivity.getPhoneIMSI());
        shadowOf(telephony).setSubscriberId("310260000000000");
        shadowOf(telephony).setNetworkOperator("46001");
        shadowOf(telephony).setDeviceId("86-123");
        assertEquals("460018601230000", AppActivity.getPhoneIMSI());
        shadowOf(telephony).setNetworkOperator("310260");
        shadowOf(telephony).setDeviceId("8612345678901234");
        assertEquals("460008612345678", AppActivity.getPhoneIMSI());
    }

    @Test
    public void customerServiceOpensQqChatAndDialer() {
        AppActivity activity = GameHarness.start().get();
        AppActivity.activateQQFunction();
        // getNextStartedActivity gives intents in start order, so the QQ chat intent must be read
        // before the dialer's.
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", qq.getDataString());
        AppActivity.activatePhoneFunction();
        Intent phone = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, phone.getAction());
        assertEquals("tel:4001234567", phone.getDataString());
    }

    @Test
    public void networkCheckReportsConnectedOrNot() {
        AppActivity activity = GameHarness.start().get();
        // The first call relies on Robolectric's default network being connected.
        AppActivity.isNetworkAvailable();
        assertTrue(nativeCalls().contains("setNetworkAvailable(true)"));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            // Both mobile and wifi are marked disconnected, so no connected network remains for
            // the second check.
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        AppActivity.isNetworkAvailable();
        // nativeCalls keeps every earlier call, so this only proves that false was sent at some
        // point after the true.
        assertTrue(nativeCalls().contains("setNetworkAvailable(false)"));
    }

    @Test
    public void systemMessageZeroShowsItsTextAndOtherIdsNothing() {
        GameHarness.start();
        AppActivity.showSystemMessage(1, new String[] {"ignored"});
        // The toast is posted to the main looper, so idling is needed before reading it. The null
        // check also depends on no toast having been shown earlier in this test.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        AppActivity.showSystemMessage(0, new String[] {"金币不足"});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void levelStatesMapToUmengKinds() {
        GameHarness.start();
        // Clearing drops startup logs, so only the six calls below are counted.
        ShadowLog.clear();
        for (int state = 0; state <= 5; state++) {
            AppActivity.UmengLevelStatistics(7, state);
        }
        // Only three of the states 0 to 5 log anything, as kinds 1, 2 and 3 in that order; the
        // level number 7 is passed through unchanged.
        assertEquals(Arrays.asList("UmengLevel(1, 7)", "UmengLevel(2, 7)", "UmengLevel(3, 7)"),
                ShadowLog.getLogsForTag(GuGame.TAG).stream().map(log -> log.msg).collect(Collectors.toList()));
    }
}
