/*
 * Robolectric tests of the payment SDK glue. They check how the SDK's switch answers, payment
 * results, dialogs, exit and lifecycle turn into native calls, toasts and SDK log lines. Each test
 * starts the game, lets main-looper work up to two seconds ahead run, and afterwards resets the
 * static SDK state and drains the GL thread, so nothing leaks into the next test. Switch answers
 * are replayed by calling the buyInfoCallback setters directly, and results are read back with
 * nativeCallsOf for native calls or sdkCallsOf for SDK logs.
 */
package cn.bravalor.zhangyou;

import static cn.bravalor.zhangyou.GameHarness.await;
import static cn.bravalor.zhangyou.GameHarness.awaitNative;
import static cn.bravalor.zhangyou.GameHarness.nativeCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.gugame.gusdk.BuyInfoCallback;
import com.gugame.gusdk.GuGame;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayClassTest {

    private ActivityController<AppActivity> game;
    /**
     * The callback held by PayClass; calling its setters here replays the answers the SDK would
     * report.
     */
    private final BuyInfoCallback switches = PayClass.buyInfoCallback;

    @Before
    public void startGameAndSdk() {
        game = GameHarness.start();
        // Runs main-looper tasks due within two seconds, so the startup switch reports checked by
        // sdkStartReportsItsSwitchesToTheNativeSide have been delivered before any test body runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void resetSdkAndDrainTheGlThread() throws InterruptedException {
        // c1 and the next payment answer are static in GuGame, so they would otherwise carry over
        // into later tests in the same JVM.
        GuGame.c1 = 0;
        GuGame.answerNextPayment(GuGame.UNPAID);
        CountDownLatch drained = new CountDownLatch(1);
        // Events queued on the GL thread run in order, so once this one counts down, every native
        // call queued before it has run.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(drained::countDown);
        assertTrue(drained.await(5, TimeUnit.SECONDS));
    }

    /** The native calls that the action makes, or for an answer on the GL thread, the first. */
    private static List<String> nativeCallsOf(Runnable action) {
        // Only calls logged after this count are returned.
        int before = nativeCalls().size();
        action.run();
        // await stops as soon as the count grows, so calls logged after that first growth are not
        // included.
        await(() -> nativeCalls().size() > before);
        // The returned list is a view of the calls logged between the count taken before the
        // action and the moment the wait ended.
        return nativeCalls().subList(before, nativeCalls().size());
    }

    private static List<String> sdkCallsOf(Runnable action) {
        // Clearing first means only the SDK lines logged while the action runs are returned; lines
        // logged after it returns are not seen.
        ShadowLog.clear();
        action.run();
        return ShadowLog.getLogsForTag(GuGame.TAG).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void sdkStartReportsItsSwitchesToTheNativeSide() {
        List<String> calls = nativeCalls();
        // The list starts at the first setMinPayPoint(2) and drops the activity and exchange
        // switch calls, because their position depends on when the server answer arrives. It shows
        // the startup order: happiness, then kong, then drop, with interface D reported twice and
        // ending off.
        assertEquals(Arrays.asList("setMinPayPoint(2)", "setMinPayPoint(10)", "setComplaintsEnable(true)",
                "setBigButtonEnable(true)", "setGiftButtonStyle(1)", "setTariffStyle(0)", "setVagueCloseEnable(false)",
                "openGlobalGift()", "setFreeGiftEnable(true)", "setPauseState(false)", "setInterfaceEnableWithA(true)",
                "setInterfaceEnableWithB(true)", "setInterfaceEnableWithC(true)", "setInterfaceEnableWithD(false)",
                "setInterfaceEnableWithE(true)", "setInterfaceEnableWithD(false)"),
                calls.subList(calls.indexOf("setMinPayPoint(2)"), calls.size()).stream()
                        .filter(call -> !call.startsWith("setActivity") && !call.startsWith("setExchange"))
                        .collect(Collectors.toList()));
    }

    @Test
    public void happinessSetsTheMinimumPayPoint() {
        TelephonyManager telephony = (TelephonyManager) game.get().getSystemService(Context.TELEPHONY_SERVICE);
        // With a SIM serial set, the first argument alone decides: 0 gives 2, 2 gives 10, and 1
        // with second argument 2 gives both in order.
        shadowOf(telephony).setSimSerialNumber("89860012345678901234");
        assertEquals(Arrays.asList("setMinPayPoint(2)"), nativeCallsOf(() -> switches.setHappiness(0, 0, 0)));
        assertEquals(Arrays.asList("setMinPayPoint(10)"), nativeCallsOf(() -> switches.setHappiness(2, 0, 0)));
        assertEquals(Arrays.asList("setMinPayPoint(2)", "setMinPayPoint(10)"),
                nativeCallsOf(() -> switches.setHappiness(1, 2, 0)));
        // With an empty serial, first argument 1 gives both values even when the second argument
        // is 0.
        shadowOf(telephony).setSimSerialNumber("");
        assertEquals(Arrays.asList("setMinPayPoint(2)", "setMinPayPoint(10)"),
                nativeCallsOf(() -> switches.setHappiness(1, 0, 0)));
    }

    @Test
    public void kongSetsServiceButtonsAndTariffStyle() {
        // In these cases the first argument 0 turns complaints off, and only second argument 7
        // turns the big button on. The second argument picks the gift style: 0 gives 1, 1 gives 0,
        // and 2 or 7 gives 2.
        assertEquals(Arrays.asList("setComplaintsEnable(false)", "setBigButtonEnable(false)", "setGiftButtonStyle(1)",
                "setTariffStyle(3)"), nativeCallsOf(() -> switches.setKong(0, 0, 0, 0)));
        // The third argument picks the tariff style: 0 gives 3, 1 gives 0, 2 gives 2. When it is
        // non-zero, setVagueCloseEnable is added, true for 2 and false for 1.
        assertEquals(Arrays.asList("setComplaintsEnable(true)", "setBigButtonEnable(false)", "setGiftButtonStyle(0)",
                "setTariffStyle(2)", "setVagueCloseEnable(true)"), nativeCallsOf(() -> switches.setKong(1, 1, 2, 0)));
        // A fourth argument of 1 is the only case that ends with openGlobalGift().
        assertEquals(Arrays.asList("setComplaintsEnable(true)", "setBigButtonEnable(false)", "setGiftButtonStyle(2)",
                "setTariffStyle(0)", "setVagueCloseEnable(false)", "openGlobalGift()"),
                nativeCallsOf(() -> switches.setKong(1, 2, 1, 1)));
        assertEquals(Arrays.asList("setComplaintsEnable(true)", "setBigButtonEnable(true)", "setGiftButtonStyle(2)",
                "setTariffStyle(3)"), nativeCallsOf(() -> switches.setKong(1, 7, 0, 0)));
    }

    @Test
    public void dropSetsTheInterfacesAndAlwaysEndsWithDOff() {
        // Every case sends A to E in order and then D(false) once more, so D is always left off.
        assertEquals(Arrays.asList("setInterfaceEnableWithA(false)", "setInterfaceEnableWithB(false)",
                "setInterfaceEnableWithC(true)", "setInterfaceEnableWithD(true)", "setInterfaceEnableWithE(true)",
                "setInterfaceEnableWithD(false)"), nativeCallsOf(() -> switches.setdrop(0, 1, 1)));
        assertEquals(Arrays.asList("setInterfaceEnableWithA(true)", "setInterfaceEnableWithB(true)",
                "setInterfaceEnableWithC(true)", "setInterfaceEnableWithD(false)", "setInterfaceEnableWithE(false)",
                "setInterfaceEnableWithD(false)"), nativeCallsOf(() -> switches.setdrop(1, 2, 2)));
        // subList(2, 6) skips A and B, whose values are not checked here; the third argument 4
        // turns D on before the closing D(false), while 0 turns C, D and E off.
        assertEquals(Arrays.asList("setInterfaceEnableWithC(true)", "setInterfaceEnableWithD(true)",
                "setInterfaceEnableWithE(false)", "setInterfaceEnableWithD(false)"),
                nativeCallsOf(() -> switches.setdrop(1, 2, 4)).subList(2, 6));
        assertEquals(Arrays.asList("setInterfaceEnableWithC(false)", "setInterfaceEnableWithD(false)",
                "setInterfaceEnableWithE(false)", "setInterfaceEnableWithD(false)"),
                nativeCallsOf(() -> switches.setdrop(1, 2, 0)).subList(2, 6));
    }

    @Test
    public void unpaidPricingPointReportsFailure() {
        // Code 5 reaches the SDK as pay(05, true), zero-padded to two digits. With the default
        // unpaid answer it is followed by the other SDK's pay and otherTj calls.
        assertEquals(Arrays.asList("pay(05, true)", "other pay(05, other)", "otherTj(30)"),
                sdkCallsOf(() -> AppActivity.interactionWithAndroid(5)));
        // The failure reaches the native side asynchronously, so it is awaited rather than read at
        // once.
        awaitNative("interactionFaild()");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidAndCancelledAnswersReachTheNativeSide() {
        // Each answer is set right before its call, and codes 3 and 105 both map paid to
        // interactionSuccess and cancelled to interactionFaild.
        GuGame.answerNextPayment(GuGame.PAID);
        assertEquals(Arrays.asList("interactionSuccess()"), nativeCallsOf(() -> AppActivity.interactionWithAndroid(3)));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        GuGame.answerNextPayment(GuGame.CANCELLED);
        assertEquals(Arrays.asList("interactionFaild()"), nativeCallsOf(() -> AppActivity.interactionWithAndroid(3)));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        GuGame.answerNextPayment(GuGame.PAID);
        assertEquals(Arrays.asList("interactionSuccess()"), nativeCallsOf(() -> AppActivity.interactionWithAndroid(105)));
        GuGame.answerNextPayment(GuGame.CANCELLED);
        assertEquals(Arrays.asList("interactionFaild()"), nativeCallsOf(() -> AppActivity.interactionWithAndroid(105)));
    }

    @Test
    public void monthlyMiguOrderWithC1One() {
        // With c1 at 1, code 117 is sent as the monthly order leYouBaoYue(1004) instead of a pay
        // call.
        GuGame.c1 = 1;
        GuGame.answerNextPayment(GuGame.PAID);
        assertEquals(Arrays.asList("leYouBaoYue(1004)"), sdkCallsOf(() -> AppActivity.interactionWithAndroid(117)));
        awaitNative("interactionSuccess()");
    }

    @Test
    public void code17FollowsC1() {
        // Traced: with c1 at 0, 117 makes no SDK call, 105 sends pay(5) and 17 sends pay(17,
        // true). With c1 at 3, 117 sends pay(17). With c1 at 1, 17 also becomes leYouBaoYue(1004).
        assertEquals(Arrays.asList(), sdkCallsOf(() -> AppActivity.interactionWithAndroid(117)));
        assertEquals("pay(5)", sdkCallsOf(() -> AppActivity.interactionWithAndroid(105)).get(0));
        assertEquals("pay(17, true)", sdkCallsOf(() -> AppActivity.interactionWithAndroid(17)).get(0));
        GuGame.c1 = 3;
        assertEquals("pay(17)", sdkCallsOf(() -> AppActivity.interactionWithAndroid(117)).get(0));
        GuGame.c1 = 1;
        assertEquals(Arrays.asList("leYouBaoYue(1004)"), sdkCallsOf(() -> AppActivity.interactionWithAndroid(17)));
    }

    @Test
    public void monthlyDialogConfirmBuysAndCancelOnlyCloses() {
        AppActivity.showSecondDialog();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button both sends buyMonthlyServer() and closes the dialog.
        assertEquals(Arrays.asList("buyMonthlyServer()"),
                nativeCallsOf(() -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
        assertFalse(dialog.isShowing());

        AppActivity.showSecondDialog();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // The count taken before the negative click shows that cancelling sends nothing to the
        // native side.
        int before = nativeCalls().size();
        second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());
        assertEquals(before, nativeCalls().size());
    }

    @Test
    public void exitGoesThroughBothSdksAndEndsTheGame() {
        // Exit goes through the other SDK first and GuGame last, then the activity is finishing.
        assertEquals(Arrays.asList("otherExit", "other exit", "GuGameExit"), sdkCallsOf(AppActivity::showExitFunction));
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void lifecycleReachesBothSdksAndDestroyRecordsTheTimeThenExits() {
        // Each lifecycle step reaches the other SDK before GuGame.
        assertEquals(Arrays.asList("other onPause", "onPause"), sdkCallsOf(game::pause));
        assertEquals(Arrays.asList("other onResume", "onResume"), sdkCallsOf(game::resume));
        // The activity is paused and stopped first so that destroy follows a normal lifecycle
        // order.
        game.pause().stop();
        SecurityManager noExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Turns System.exit into an exception, so the test process keeps running and the
                // exit status can be checked.
                throw new SecurityException("exit(" + status + ")");
            }
        };
        ShadowLog.clear();
        System.setSecurityManager(noExit);
        try {
            game.destroy();
            // Reached only if destroy returns without exiting; an AssertionError is not caught by
            // the SecurityException handler below.
            throw new AssertionError("onDestroy did not end the process");
        } catch (SecurityException e) {
            assertEquals("exit(0)", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // After the clear, recordSystemTime() is the only native call, so it is made before the
        // exit.
        assertEquals(Arrays.asList("recordSystemTime()"), nativeCalls());
        assertTrue(ShadowLog.getLogsForTag(GuGame.TAG).stream().anyMatch(log -> log.msg.equals("other onDestroy")));
    }
}
