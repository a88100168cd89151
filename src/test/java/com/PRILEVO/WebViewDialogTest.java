package com.PRILEVO;

import static cn.bravalor.zhangyou.GameHarness.await;
import static cn.bravalor.zhangyou.GameHarness.awaitNative;
import static cn.bravalor.zhangyou.GameHarness.nativeCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.bravalor.zhangyou.AppActivity;
import cn.bravalor.zhangyou.GameHarness;

import host.ActivityServer;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebViewDialogTest {

    /**
     * Shared by every test in the class, so prizes handed out and codes used in one test are still
     * counted in the next.
     */
    private static ActivityServer server;
    private AppActivity game;
    private WebView webView;
    private WebViewClient page;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ActivityServer("1,1").start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Starts the game and opens the activity page from the game's exchange entry. */
    private Dialog openPage() {
        game = GameHarness.start().get();
        AppActivity.triggerExchange();
        WebViewDialog dialog = (WebViewDialog) ShadowDialog.getLatestDialog();
        // mWebView is null when the page opens offline, in which case page is left unset.
        webView = dialog.mWebView;
        if (webView != null) {
            page = shadowOf(webView).getWebViewClient();
        }
        return dialog;
    }

    private void follow(String link) {
        assertTrue(page.shouldOverrideUrlLoading(webView, link));
    }

    /** Clicks the latest alert's positive button, and gives the toast that follows. */
    private static String confirm() {
        int toasts = ShadowToast.shownToastCount();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The answer comes from a network call off the main thread, so the wait is for a new toast
        // rather than for the click.
        await(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    private String redeem(String code) {
        follow("exchange://2");
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(code);
        return confirm();
    }

    private static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void serverSwitchesTurnBothEntriesOn() {
        GameHarness.start();
        awaitNative("setActivityEnable(true)");
        awaitNative("setExchangeEnable(true)");
    }

    @Test
    public void activityPageLoadsWithItsBottomBarAndTheExitButtonClosesIt() {
        game = GameHarness.start().get();
        AppActivity.triggerActivity();
        WebViewDialog dialog = (WebViewDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The query order ProID, imsi, ChannelID follows StartActive; 460001234567891 and 20001
        // are the device and channel values checked in AppActivityTest.
        assertEquals("http://api.example:9448/sehxqcAct/index.php?ProID=40&imsi=460001234567891&ChannelID=20001",
                shadowOf(dialog.mWebView).getLastLoadedUrl());
        ViewGroup root = (ViewGroup) dialog.mWebView.getParent();
        // The exit button is reached by position: the third child of the WebView's parent, then
        // its first child's first child, so a layout change there breaks this path.
        ImageButton exit = (ImageButton) ((ViewGroup) ((ViewGroup) root.getChildAt(2)).getChildAt(0)).getChildAt(0);
        exit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void offlinePageShowsTheFailureTextAndTheBackKeyClosesIt() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the dialog shows a failure text in place of a WebView.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Dialog dialog = openPage();
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        View text = ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        assertEquals("连接失败,请检查网络或返回重试", ((TextView) text).getText().toString());
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eggGivesItsPrizes() {
        Dialog dialog = openPage();
        follow("exchange://1");
        assertEquals("兑换成功", confirm());
        // Joined with commas, so the three prizes must arrive next to each other and in this
        // order.
        assertTrue(String.join(",", nativeCalls()).contains("writePrize(10009, 3),writePrize(10044, 3),writePrize(10041, 3800)"));
        assertEquals("您成功兑换通关GG包", latestMessage());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void redeemCodeGivesItsPrizes() {
        openPage();
        assertEquals("兑换成功", redeem("LEYOU2026"));
        // The prizes follow the code's typeAndNumber answer 4|3,7|3,2|5000,1|3 pair by pair.
        assertTrue(String.join(",", nativeCalls()).contains("writePrize(4, 3),writePrize(7, 3),writePrize(2, 5000),writePrize(1, 3)"));
        assertEquals("兑换码LEYOU2026已兑换", latestMessage());
    }

    @Test
    public void wheelGivesItsPrize() {
        Dialog dialog = openPage();
        follow("exchange://4");
        assertEquals("兑换成功", confirm());
        // The first wheel answer for the default IMSI must become this single prize.
        assertTrue(nativeCalls().contains("writePrize(2, 40000)"));
        assertEquals("兑换成功", latestMessage());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refusedExchangesShowTheirMessages() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // A different IMSI gives this test its own egg count, separate from the one used by
        // eggGivesItsPrizes under the default IMSI.
        shadowOf(telephony).setSubscriberId("460029876543210");
        openPage();
        follow("exchange://2");
        // An empty code is refused locally; the toast appears after idling, with no wait for the
        // server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("兑奖码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("抱歉，无效兑换码", redeem("NO-SUCH-CODE"));
        assertEquals("兑换成功", redeem("GIFT666"));
        // The server answers status 0 the second time a code is used and -1 for a code it doesn't
        // know.
        assertEquals("该兑换码已使用", redeem("GIFT666"));
        for (String prize : Arrays.asList("3", "4", "5")) {
            follow("exchange://1");
            assertEquals("prize " + prize, "兑换成功", confirm());
        }
        follow("exchange://1");
        // After the three egg prizes, the server answers 0, which shows as the failure message.
        assertEquals("兑换失败,暂无奖品可以兑换", confirm());
    }

    @Test
    public void redeemWithTheServerDownSaysTryAgainAndClosesTheSpinner() throws Exception {
        openPage();
        // With the server stopped, http_post fails to connect and the redeem falls through to its
        // retry message.
        server.stop();
        try {
            assertEquals("兑换失败,请稍后重试", redeem("HAPPY888"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // A fresh server replaces the stopped one, which also clears the prizes and codes
            // recorded so far.
            server = new ActivityServer("1,1").start();
        }
    }
}
