/* Stand-in for the GuGame SDK's Umeng statistics: it only logs under GuGame.TAG. */
package com.gugame.gusdk;

import android.util.Log;

public class Umengs {

    public static void UmengLevel(int kind, String level) {
        Log.i(GuGame.TAG, "UmengLevel(" + kind + ", " + level + ")");
    }
}
