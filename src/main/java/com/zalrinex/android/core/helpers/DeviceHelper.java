package com.zalrinex.android.core.helpers;

import android.content.Context;
import android.provider.Settings;

public class DeviceHelper {

    /**
     * The device's ANDROID_ID, a 64-bit hex string that stays the same for this app on this device.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
