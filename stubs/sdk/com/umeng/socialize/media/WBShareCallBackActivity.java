// Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: the activity
// Sina Weibo returns to after a share. There is no Weibo app behind it, so it only closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
