package com.talrito.fanyi.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

public class DeviceUtils {
    /**
     * The Wi-Fi MAC address the device gives; since Android 6 apps get the placeholder
     * 02:00:00:00:00:00, which is also the answer when there is none. Never null.
     */
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String mac = wifi == null ? null : wifi.getConnectionInfo().getMacAddress();
        return mac == null ? "02:00:00:00:00:00" : mac;
    }
}
