package com.PRILEVO;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Ed_ShowActive {

    /** What showHuoDong answers when the server can't be reached or answers nothing. */
    static final String BOTH_OFF = "0,0";

    /**
     * Asks the activity server whether the activity and exchange entries are on, for example
     * "1,1" for both.
     */
    public static String showHuoDong(Context context) {
        // Every failure, including a non-200 answer or a timeout, is only logged, and the method
        // then returns BOTH_OFF.
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("ProID", "40");
            params.put("imsi", TelephoneUtils.getIMSI(context));
            // ChannelID is sent as "0" when the manifest value can't be read.
            params.put("ChannelID", "" + TelephoneUtils.getChannelID(context, "channelId"));
            String result = ApiClient.http_post("http://api.example:9448/sehxqcAct/huodong/isShow.php", params, null);
            // A blank body also counts as no answer. Surrounding whitespace is dropped from the
            // answer.
            if (result != null && !"".equals(result.trim())) {
                return result.trim();
            }
        } catch (Exception e) {
            Log.i("devlog", "huoDong: " + e);
        }
        return BOTH_OFF;
    }
}
