/*
 * Reports the current network type, the SIM operator and the cell signal level. getCurrState maps
 * the active connection to a NetworkState type, getProvider maps the SIM operator code to a
 * Provider and caches it, and getCellLevel asks telephony for the signal strength.
 */
package com.garvara.component.utils.monitor.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.garvara.component.Global;

/**
 * Network facts read from the connectivity and telephony services.
 */
public class NetworkDash {

    /**
     * NONE means no operator code was found; UNKNOWN means a code that matches none of the listed
     * ones.
     */
    public enum Provider {
        NONE, UNKNOWN, CHINA_MOBILE, CHINA_UNICOM, CHINA_TELECOM
    }

    /**
     * Null until the first getProvider call.
     */
    private static volatile Provider provider;

    public static NetworkState getCurrState() {
        ConnectivityManager cm = (ConnectivityManager) Global.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No network or one not connected gives a NetworkState with a null type.
        if (info == null || !info.isConnected()) {
            return new NetworkState(null);
        }
        // Types other than Wi-Fi, Ethernet and mobile fall through to OTHERS.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return new NetworkState(NetworkState.Type.WIFI);
            case ConnectivityManager.TYPE_ETHERNET:
                return new NetworkState(NetworkState.Type.ETHERNET);
            case ConnectivityManager.TYPE_MOBILE:
                switch (info.getSubtype()) {
                    // These older mobile subtypes are counted as 2G.
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return new NetworkState(NetworkState.Type.MOBILE_2G);
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return new NetworkState(NetworkState.Type.MOBILE_4G);
                    default:
                        // Any subtype not listed, including unknown ones, counts as 3G.
                        return new NetworkState(NetworkState.Type.MOBILE_3G);
                }
        }
        return new NetworkState(NetworkState.Type.OTHERS);
    }

    /**
     * The SIM's operator; cached unless fresh is asked for.
     */
    public static Provider getProvider(boolean fresh) {
        // fresh forces a new read, so a SIM change is seen only when it is asked for.
        if (provider == null || fresh) {
            TelephonyManager tm = (TelephonyManager) Global.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimOperator gives the operator code as a string of digits, or empty when there is
            // no SIM.
            String op = tm == null ? null : tm.getSimOperator();
            if (op == null || op.length() == 0) {
                provider = Provider.NONE;
            } else if (op.equals("46000") || op.equals("46002") || op.equals("46007")) {
                provider = Provider.CHINA_MOBILE;
            } else if (op.equals("46001") || op.equals("46006")) {
                provider = Provider.CHINA_UNICOM;
            } else if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
                provider = Provider.CHINA_TELECOM;
            } else {
                provider = Provider.UNKNOWN;
            }
        }
        return provider;
    }

    /**
     * Cell signal level 0-4, -1 when unknown.
     */
    public static int getCellLevel() {
        TelephonyManager tm = (TelephonyManager) Global.getSystemService(Context.TELEPHONY_SERVICE);
        // getSignalStrength needs API 28 and may return null.
        SignalStrength ss = tm == null ? null : tm.getSignalStrength();
        // getLevel gives 0-4; -1 is used here only when no reading exists.
        return ss == null ? -1 : ss.getLevel();
    }
}
