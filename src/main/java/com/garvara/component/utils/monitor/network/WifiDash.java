/*
 * Reads the current Wi-Fi connection from the system WifiManager through the application context
 * and formats it as one comma-separated string.
 */
package com.garvara.component.utils.monitor.network;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.garvara.component.Global;

/**
 * The connected Wi-Fi, "ssid,bssid,rssi"; empty when not on Wi-Fi.
 */
public class WifiDash {

    public static String getWifiInfo() {
        WifiManager wm = (WifiManager) Global.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        // A missing service, no connection info, or a network id of -1 all count as not on Wi-Fi
        // and give the empty string.
        if (info == null || info.getNetworkId() == -1) {
            return "";
        }
        return info.getSSID() + "," + info.getBSSID() + "," + info.getRssi();
    }
}
