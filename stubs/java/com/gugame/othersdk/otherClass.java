/*
 * Stand-in for the GuGame "other SDK" (not the real SDK). Its payment answers unpaid unless a
 * test's own call to GuGame.answerNextPayment says otherwise; its exit answers GuGameExit.
 * Lifecycle calls only log under GuGame.TAG.
 */
package com.gugame.othersdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.gugame.gusdk.GuGame;

public class otherClass {

    private static final otherClass instance = new otherClass();

    public static otherClass getInstance() {
        return instance;
    }

    public void init(Context context, Activity activity) {
        Log.i(GuGame.TAG, "other init");
    }

    public void pay(String payCode, String payType, GuGameOtherCallback callback) {
        Log.i(GuGame.TAG, "other pay(" + payCode + ", " + payType + ")");
        int answer = GuGame.takeAnswer();
        if (answer == GuGame.PAID) {
            callback.paySusses();
        } else if (answer == GuGame.CANCELLED) {
            callback.payCancal();
        } else {
            callback.payFaild("unpaid");
        }
    }

    public void otherExit(GuGameOtherExitCallback callback) {
        Log.i(GuGame.TAG, "other exit");
        callback.GuGameExit();
    }

    public void onResume() {
        Log.i(GuGame.TAG, "other onResume");
    }

    public void onPuase() {
        Log.i(GuGame.TAG, "other onPause");
    }

    public void onDestroy() {
        Log.i(GuGame.TAG, "other onDestroy");
    }
}
