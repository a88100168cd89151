/*
 * Builds the activity page address, with the product, IMSI and channel values as query parameters,
 * and opens it in a WebViewDialog.
 */
package com.PRILEVO;

import android.app.Activity;
import android.net.Uri;

public class StartActive {

    /** Shows the activity page in a WebViewDialog, on the UI thread. */
    public static void start(final Activity activity) {
        // appendQueryParameter encodes each value, and a channel that can't be read arrives as 0.
        final String url = Uri.parse("http://api.example:9448/sehxqcAct/index.php").buildUpon()
                .appendQueryParameter("ProID", "40")
                .appendQueryParameter("imsi", TelephoneUtils.getIMSI(activity))
                .appendQueryParameter("ChannelID", "" + TelephoneUtils.getChannelID(activity, "channelId"))
                .build().toString();
        // The address is built on the calling thread; only the dialog is posted, because Android
        // views are shown from the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new WebViewDialog(activity, url).show();
            }
        });
    }
}
