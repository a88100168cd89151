/*
 * Stand-in for the GuGame billing SDK (not the real SDK, which is not part of this project).
 * init keeps the activity and reports the switches that it holds through the BuyInfoCallback.
 * Billing answers unpaid (a failure); only a test's own call to answerNextPayment makes the next
 * payment answer paid or cancelled. Lifecycle calls and statistics only log under TAG.
 */
package com.gugame.gusdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GuGame {

    public static final String TAG = "GuGame";
    public static final int UNPAID = 0;
    public static final int PAID = 1;
    public static final int CANCELLED = 2;

    public static int c1;

    private static final GuGame instance = new GuGame();
    private static int nextAnswer = UNPAID;
    private Activity activity;

    // The switches that the SDK holds for this game.
    private final int limitState = 0;
    private final int expireState = 1;
    private final int playerState = 0;
    private final int showService = 1;
    private final int buttonMode = 3;
    private final int tariffMode = 1;
    private final int globalGift = 1;
    private final int freeGift = 1;
    private final int month = 0;
    private final boolean sound = true;
    private final int dialog = 0;
    private final int flagA = 1;
    private final int flagB = 2;
    private final int flagC = 3;

    public static GuGame getInstance() {
        return instance;
    }

    /** For tests only: the next payment answers paid or cancelled instead of unpaid. */
    public static synchronized void answerNextPayment(int answer) {
        nextAnswer = answer;
    }

    /** The answer of the payment being made; every later one is unpaid again. */
    public static synchronized int takeAnswer() {
        int answer = nextAnswer;
        nextAnswer = UNPAID;
        return answer;
    }

    public void init(Activity activity, Context context, boolean first, boolean second, BuyInfoCallback callback) {
        Log.i(TAG, "init");
        this.activity = activity;
        callback.setHappiness(limitState, expireState, playerState);
        callback.setKong(showService, buttonMode, tariffMode, globalGift);
        callback.setMianFei(freeGift);
        callback.setMonth(month);
        callback.setSound(sound);
        callback.setMyDlog(dialog);
        callback.setdrop(flagA, flagB, flagC);
        callback.setOtherKong("", "", "");
    }

    /** The MiGu payment. */
    public void pay(String payCode, GuGameCallback callback, OtherSDKCallback otherCallback) {
        Log.i(TAG, "pay(" + payCode + ")");
        answer(callback);
    }

    /** The pricing-point payment: the order goes to the other SDK. */
    public void pay(String payCode, boolean other, GuGameCallback callback, OtherSDKCallback otherCallback) {
        Log.i(TAG, "pay(" + payCode + ", " + other + ")");
        otherCallback.pay(payCode, "other");
    }

    public void leYouBaoYue(int code, GuGameCallback callback) {
        Log.i(TAG, "leYouBaoYue(" + code + ")");
        answer(callback);
    }

    private static void answer(GuGameCallback callback) {
        int answer = takeAnswer();
        if (answer == PAID) {
            callback.paySusses();
        } else if (answer == CANCELLED) {
            callback.payCancal();
        } else {
            callback.payFaild();
        }
    }

    public void otherExit(OtherSDKCallback callback) {
        Log.i(TAG, "otherExit");
        callback.orherExit();
    }

    public void GuGameExit() {
        Log.i(TAG, "GuGameExit");
        activity.finish();
    }

    public void otherTj(int code) {
        Log.i(TAG, "otherTj(" + code + ")");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }
}
