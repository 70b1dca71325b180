/*
 * Collects device facts from Android services. refresh reads the SIM's number once into two static
 * fields with different fallbacks; the other static methods read build, identity, storage, DNS and
 * screen values anew on every call, through Global's context and system services.
 */
package com.garvara.component.utils.monitor.device;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.garvara.component.Global;
import com.garvara.component.utils.Singleton;

import java.net.InetAddress;
import java.util.List;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

/**
 * Device facts read from Android's own services. The phone numbers are read by refresh(), which the
 * device step runs.
 */
public class DeviceDash {

    /**
     * The SIM's number, or "N/A" when it cannot be read.
     */
    public static volatile String phoneNumber = "N/A";

    /**
     * The SIM's number, empty when it cannot be read.
     */
    public static volatile String mobileNumber = "";

    /**
     * One instance, created on the first getInstance.
     */
    private static final Singleton<DeviceDash, Void> singleton = new Singleton<DeviceDash, Void>() {
        @Override
        protected DeviceDash create(Void param) {
            return new DeviceDash();
        }
    };

    public static DeviceDash getInstance() {
        return singleton.get(null);
    }

    private DeviceDash() {
    }

    /**
     * Reads the SIM's number again and overwrites both static fields.
     */
    public void refresh() {
        String number = null;
        try {
            TelephonyManager tm = (TelephonyManager) Global.getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number may also return null or an empty string when the SIM does not store
            // the number.
            number = tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            // no permission: the number stays unknown
        }
        // null becomes "", while an empty number stays empty.
        mobileNumber = number == null ? "" : number;
        // Both null and an empty number give "N/A".
        phoneNumber = number == null || number.length() == 0 ? "N/A" : number;
    }

    public String getDeviceInfo() {
        // For example "Acme X1, Android 9 (28), id <device id>, <free>/<total>".
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (" + Build.VERSION.SDK_INT + "), id " + getDeviceId() + ", " + getStorageInfo();
    }

    public static String getDeviceId() {
        // ANDROID_ID as stored in secure settings.
        return Settings.Secure.getString(Global.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Free and total bytes of the data partition, "free/total".
     */
    public static String getStorageInfo() {
        // Queries the filesystem holding the data directory.
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        // Byte counts from getAvailableBytes and getTotalBytes, which need API 18.
        return fs.getAvailableBytes() + "/" + fs.getTotalBytes();
    }

    /**
     * The DNS servers of the active network, comma separated; empty when offline.
     */
    public static String getDnsInfo() {
        ConnectivityManager cm = (ConnectivityManager) Global.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork needs API 23 and gives null when there is no active network.
        Network network = cm == null ? null : cm.getActiveNetwork();
        LinkProperties lp = network == null ? null : cm.getLinkProperties(network);
        StringBuilder sb = new StringBuilder();
        if (lp != null) {
            List<InetAddress> servers = lp.getDnsServers();
            for (InetAddress a : servers) {
                // A comma goes before every address except the first.
                if (sb.length() > 0) sb.append(',');
                sb.append(a.getHostAddress());
            }
        }
        return sb.toString();
    }

    /**
     * The screen part of the App-Env request header, or null before the app context is known.
     */
    public static String getDisplayHeader() {
        Context context = Global.getContext();
        // Null until Global holds a context, so callers must be ready for a missing value.
        if (context == null) {
            return null;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A 1080x1920 screen at 480 dpi gives "w=1080,h=1920,d=480".
        return "w=" + dm.widthPixels + ",h=" + dm.heightPixels + ",d=" + dm.densityDpi;
    }
}
