// Stand-in for Tencent MTA analytics (com.tencent.stat), which no registry serves: the members the
// app calls, recording nothing and sending nothing.
package com.tencent.stat;

import android.content.Context;

public class StatConfig {

    public static void initNativeCrashReport(Context context, String dir) {
    }
}
