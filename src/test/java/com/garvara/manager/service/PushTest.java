/*
 * Covers the push path under Robolectric in three tests. A pass-through message goes to every
 * receiver the manifest declares for the push action. It must produce one notification whose tap
 * intent targets SchemeActivity, with the decoded url as its data. A notification click carries
 * the push library's click result, from which SchemeActivity opens the browser. After signing in
 * against AppServer, MainTabActivity must show the server's unread counts on its tabs. That last
 * test polls the main looper between short sleeps until the counts arrive.
 */
package com.garvara.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import cn.garvara.proto.appserver.signin.SigninProto;

import com.alibaba.fastjson.JSONObject;
import com.garvara.R;
import com.garvara.component.Global;
import com.garvara.manager.scheme.SchemeActivity;
import com.garvara.presentation.browser.BrowserActivity;
import com.garvara.presentation.tab.MainTabActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;

import java.util.List;

import appserver.AppServer;
import appserver.Store;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages, notification clicks and unread counts. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The decoded form of the url that the push message carries percent-encoded.
     */
    static final String URL = "http://m.sampleapp.example/topic/9";

    @Test
    public void passThroughMessageShowsANotificationThatOpensItsUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The url is percent-encoded inside the JSON, and the notification's intent is expected to
        // hold it decoded, equal to URL.
        String content = new JSONObject().fluentPut("msg_type", 1).fluentPut("title", "新回复")
                .fluentPut("content", "有人回复了你").fluentPut("url", "http%3A%2F%2Fm.sampleapp.example%2Ftopic%2F9")
                .toJSONString();
        // the push service hands its message to the receiver the app declares for it, as Android
        // delivers a broadcast to a receiver in the manifest
        Intent message = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra("content", content);
        // Setting the package limits the match to the app's own receivers. Each one is created by
        // reflection through its no-argument constructor and handed the message directly.
        for (ResolveInfo declared : app.getPackageManager().queryBroadcastReceivers(message, 0)) {
            ((BroadcastReceiver) Class.forName(declared.activityInfo.name).newInstance()).onReceive(app, message);
        }
        // Running the main queue lets any work the receiver posted there finish before the
        // notifications are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("新回复", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("有人回复了你", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent is what the notification's PendingIntent starts on tap.
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SchemeActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(URL, opens.getDataString());
    }

    @Test
    public void notificationClickOpensTheUrlOfItsCustomContent() {
        // The click result sits under the key the push library uses; its custom content is JSON
        // holding the url.
        Intent click = new Intent(RuntimeEnvironment.getApplication(), SchemeActivity.class)
                .putExtra("tag.tpush.NOTIFIC", new XGPushClickedResult("{\"url\":\"" + URL + "\"}"));
        // Only create is run, so the redirect and finish must happen in onCreate.
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, click).create().get();

        assertTrue(scheme.isFinishing());
        Intent next = shadowOf(scheme).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(URL, next.getStringExtra("url"));
    }

    static View tab(TabHost tabs, String tag) {
        // Returns the indicator view of the tab with the given tag; callers pass the tab's title
        // string as the tag.
        return shadowOf(shadowOf(tabs).getSpecByTag(tag)).getIndicatorAsView();
    }

    @Test
    public void unreadCountsFromTheServerShowOnTheTabs() throws Exception {
        Store store = AppServer.start();
        ZNBService service = ZNBService.getInstance();
        // The server needs a device guid before sign-in. The token and user name kept in Global
        // are what later requests are signed with.
        Global.getInstance().setGuid(service.getGUID().toBlocking().single().guid);
        SigninProto.AppSigninInfoRsp rsp = service.signIn("alice@garvara.example", "alice123").toBlocking().single();
        Global.getInstance().setToken(rsp.token);
        Global.getInstance().setUserName(rsp.user_name);

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        View promotion = tab(tabs, main.getString(R.string.tab_promotion)).findViewById(R.id.redPoint);
        TextView user = (TextView) tab(tabs, main.getString(R.string.tab_user)).findViewById(R.id.redText);
        // The expected number is the size of the user's notifications list in the server store.
        String messages = String.valueOf(store.users.get("alice").getJSONArray("notifications").size());
        // Polls up to 400 × 25 ms, about 10 s, running the main queue each time, until the dot
        // shows and the count matches. The asserts after the loop show which part never arrived.
        for (int i = 0; i < 400 && !(promotion.getVisibility() == View.VISIBLE && messages.equals(user.getText().toString())); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, promotion.getVisibility());
        assertEquals(View.VISIBLE, user.getVisibility());
        assertEquals(messages, user.getText().toString());
    }
}

