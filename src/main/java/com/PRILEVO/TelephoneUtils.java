package com.PRILEVO;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.bravalor.zhangyou.AppActivity;

public class TelephoneUtils {

    public static String getIMSI(Context context) {
        // The context is not used. The IMSI always comes from AppActivity.
        return AppActivity.getPhoneIMSI();
    }

    /** The integer meta-data of that name in the manifest, 0 when it can't be read. */
    public static int getChannelID(Context context, String name) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key gives 0 from Bundle.getInt. If there is no meta-data at all, metaData
            // is null, and the catch also turns that into 0.
            return appInfo.metaData.getInt(name);
        } catch (Exception e) {
            return 0;
        }
    }

    /** 3 for a China Mobile IMSI (46000, 46002, 46007), else 0. */
    public static int getProvidersType(Context context) {
        String imsi = getIMSI(context);
        // Expects a non-null IMSI. The check is a prefix match on the first five digits.
        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
            return 3;
        }
        return 0;
    }
}
