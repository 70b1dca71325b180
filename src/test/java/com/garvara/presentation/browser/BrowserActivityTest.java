/*
 * Drives BrowserActivity with no JavaScript engine. send builds the bridge message a page would
 * put in a prompt: a rising callback id, a type, a method and URL-encoded JSON data. It hands this
 * to the chrome client's onJsPrompt. reply then polls the last url loaded into the shadow WebView
 * for the javascript: call that answers that id. open starts the activity from the very intent
 * BrowserActivity.open fires; the fields activity, page, pageUrl and callbacks carry that state
 * across calls within one test. Tests also read the cookie store and Global, catch login events on
 * the bus and inspect server state through AppServer's Store.
 */
package com.garvara.presentation.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvara.R;
import com.garvara.component.Global;
import com.garvara.component.gallery.PhotoLibrary;
import com.garvara.manager.DataManager;
import com.garvara.manager.config.ZNBConfig;
import com.garvara.manager.service.ZNBService;
import com.squareup.otto.Subscribe;
import com.tencent.smtt.sdk.CookieManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import appserver.AppServer;
import appserver.Store;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowJsPromptResult;
import org.robolectric.shadows.ShadowWebView;

/**
 * The in-app browser. No JavaScript runs here: the test plays the page, handing the bridge the
 * prompt a page sends through the WebView's chrome client, and reads the reply the app loads.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /**
     * The page most tests open; cookies are read for this url, and reply restores it to the
     * history.
     */
    static final String PAGE = "http://m.sampleapp.example/topic/1";

    /**
     * Bus subscriber that records the code of each login or logout event, in a copy-on-write list
     * so the test can read it while events are added.
     */
    public static class Events {
        final List<Integer> login = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onLogin(ZNBConfig.LoginOrLogoutEvent event) {
            login.add(event.getEvent());
        }
    }

    BrowserActivity activity;
    WebView page;
    String pageUrl;
    /**
     * The last callback id handed out; send increments it first, so ids within one test run "1",
     * "2", and so on.
     */
    int callbacks;

    /**
     * Going through BrowserActivity.open makes the test use the intent the app builds, extras
     * included, instead of one written by hand.
     */
    void open(String url) {
        BrowserActivity.open(RuntimeEnvironment.getApplication(), url);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // activity.webView hands out the platform WebView through getView, and that is the view
        // the shadow tracks.
        page = (WebView) activity.webView.getView();
        pageUrl = url;
    }

    ShadowWebView shadowPage() {
        return shadowOf(page);
    }

    /** Sends what the page's bridge sends, and returns the callback id. */
    String send(String type, String method, Object data) throws Exception {
        String id = String.valueOf(++callbacks);
        JSONObject msg = new JSONObject().fluentPut("type", type).fluentPut("method", method)
                .fluentPut("callbackId", id)
                .fluentPut("data", data == null ? null : URLEncoder.encode(JSON.toJSONString(data), "utf-8"));
        // The prompt text is the message JSON behind the bridge's scheme prefix; a fresh
        // JsPromptResult is passed because the test never reads what the client confirms.
        shadowPage().getWebChromeClient().onJsPrompt(page, page.getUrl(), "znbapp://" + msg.toJSONString(), "",
                ShadowJsPromptResult.newInstance());
        // Runs the handler's main-thread work before the caller taps or asserts anything.
        idle();
        return id;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The reply the app last loaded into the page for this callback, waiting for it a while. */
    JSONObject reply(String id) throws Exception {
        // Up to 400 passes with 25 ms sleeps, about 10 seconds of real time, so replies that need
        // a server round trip can arrive.
        for (int i = 0; i < 400; i++) {
            idle();
            String url = shadowPage().getLastLoadedUrl();
            String prefix = "javascript:_ZNBApp._handleMessageFromNative(";
            if (url != null && url.startsWith(prefix)) {
                // Removing the prefix and the last two characters leaves a JS string literal;
                // JSON.parse unquotes it into the message text, which parseObject then reads.
                String literal = url.substring(prefix.length(), url.length() - 2);
                JSONObject message = JSON.parseObject((String) JSON.parse(literal));
                // A device's WebView keeps the page's url when it runs a javascript: url; the
                // host's records it as the page, so the test puts the page back.
                shadowPage().pushEntryToHistory(pageUrl);
                // A reply for another id is skipped and polling goes on, so an earlier callback's
                // reply cannot satisfy a later one.
                if (id.equals(message.getString("responseId"))) {
                    return message.getJSONObject("responseData");
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no reply to " + id);
    }

    /**
     * Builds a map from alternating keys and values, e.g. map("title", "Reply", "text", "draft");
     * an odd count throws ArrayIndexOutOfBoundsException at the last key.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Lower-case hex SHA-1 of the UTF-8 bytes, 40 characters long; the mask keeps each byte in 0
     * to 255, so it prints as two digits.
     */
    static String sha1(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Splits the url's Cookie header on ";" and following spaces, and returns what follows name=;
     * a missing header becomes the text "null", which matches no name, so the result is null.
     */
    static String cookie(String url, String name) {
        for (String c : String.valueOf(CookieManager.getInstance().getCookie(url)).split(";\\s*")) {
            if (c.startsWith(name + "=")) {
                return c.substring(name.length() + 1);
            }
        }
        return null;
    }

    @Test
    public void openShowsThePageWithSignatureCookiesAndTitle() throws Exception {
        Global.getInstance().setGuid("guid-1");
        Global.getInstance().setToken("tok-1");
        open(PAGE);

        assertEquals(PAGE, shadowPage().getLastLoadedUrl());
        // The user agent must end with a space followed by Global's ZUA string.
        assertTrue(page.getSettings().getUserAgentString().endsWith(" " + Global.getInstance().getZUA()));
        // Data-Yc carries the GUID, and Data-Xe is the SHA-1 of the token followed by the
        // Data-Time cookie, e.g. token "tok-1" and time 1700 sign "tok-11700".
        assertEquals("guid-1", cookie(PAGE, "Data-Yc"));
        assertEquals(sha1("tok-1" + cookie(PAGE, "Data-Time")), cookie(PAGE, "Data-Xe"));

        shadowPage().getWebChromeClient().onReceivedTitle(page, "Topic one");
        TextView title = (TextView) activity.findViewById(R.id.title_text);
        assertEquals("Topic one", title.getText().toString());

        // another site gets the cookies written empty
        open("http://www.other.example/a");
        assertEquals("", cookie("http://www.other.example/a", "Data-Yc"));
    }

    @Test
    public void backClosesTheInputDialogThenGoesBackThenCloses() throws Exception {
        open(PAGE);
        // The dialog opens with prefilled text; the first back closes it and answers its callback
        // with finish false and the draft unchanged.
        String id = send("ui", "showInputDialog", map("title", "Reply", "text", "draft"));
        activity.onBackPressed();
        JSONObject reply = reply(id);
        assertEquals(0, reply.getIntValue("code"));
        assertFalse(reply.getJSONObject("data").getBooleanValue("finish"));
        assertEquals("draft", reply.getJSONObject("data").getString("text"));
        assertEquals(View.GONE, activity.inputView.getVisibility());

        // With the dialog gone, back steps through the page history while there is any, and
        // finishes the activity only when there is none.
        shadowPage().setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowPage().getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowPage().setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountLoginSignsInAgainstTheServer() throws Exception {
        Store store = AppServer.start();
        // A GUID taken from the running server is needed, because the login is checked against the
        // server's session for that GUID.
        Global.getInstance().setGuid(ZNBService.getInstance().getGUID().toBlocking().single().guid);
        Events events = new Events();
        Global.getInstance().getBus().register(events);
        open(PAGE);

        // A wrong password answers code 1.
        assertEquals(1, reply(send("account", "login", map("username", "alice@garvara.example", "password", "nope")))
                .getIntValue("code"));

        JSONObject reply = reply(send("account", "login", map("username", "alice@garvara.example", "password", "alice123")));
        assertEquals(0, reply.getIntValue("code"));
        assertEquals("alice", Global.getInstance().getUserName());
        // The server session's token must equal the token the app stored in its single user row,
        // and the signature cookie must be rebuilt from it.
        String token = store.sessions.get(Global.getInstance().getGUID()).token;
        assertEquals(token, DataManager.getInstance().getSafeDaoSession().getUserEntityDao().loadAll().get(0).getToken());
        assertEquals(1, DataManager.getInstance().getSafeDaoSession().getUserEntityDao().count());
        // 1 is the code the login event carries after a successful sign-in.
        assertTrue(events.login.contains(1));
        assertEquals(sha1(token + cookie(PAGE, "Data-Time")), cookie(PAGE, "Data-Xe"));
    }

    @Test
    public void oauthLoginUsesTheOutcomeTheSdkGivesAndSignsInWithIt() throws Exception {
        Store store = AppServer.start();
        Global.getInstance().setGuid(ZNBService.getInstance().getGUID().toBlocking().single().guid);
        open(PAGE);

        // With no auth result set on the SDK, both calls answer code 2.
        assertEquals(2, reply(send("account", "oauthToToken", map("type", 3))).getIntValue("code"));
        assertEquals(2, reply(send("account", "oauthLogin", map("type", 3))).getIntValue("code"));

        Map<String, String> auth = new HashMap<>();
        auth.put("uid", "5001");
        auth.put("access_token", "sina-token");
        UMShareAPI.setAuthResult(SHARE_MEDIA.SINA, auth);
        JSONObject reply = reply(send("account", "oauthLogin", map("type", 3)));
        assertEquals(0, reply.getIntValue("code"));
        assertEquals("5001", reply.getJSONObject("data").getString("uid"));
        assertEquals("sina-token", reply.getJSONObject("data").getString("token"));

        assertEquals(0, reply(send("account", "oauthToToken", map("type", 3))).getIntValue("code"));
        // The user name joins the oauth type and the uid, e.g. type 3 and uid 5001 give
        // oauth3_5001; the server's session records the same name.
        assertEquals("oauth3_5001", Global.getInstance().getUserName());
        assertEquals("oauth3_5001", store.sessions.get(Global.getInstance().getGUID()).user);
        // The auth result is held statically by the SDK class, so it is cleared for later tests.
        UMShareAPI.setAuthResult(SHARE_MEDIA.SINA, null);
    }

    @Test
    public void signatureHandlersSignForThePage() throws Exception {
        Events events = new Events();
        Global.getInstance().getBus().register(events);
        Global.getInstance().setToken(null);
        open(PAGE);
        // With no token in Global, getSignature answers code 2.
        assertEquals(2, reply(send("account", "getSignature", map("content", "abc"))).getIntValue("code"));

        Global.getInstance().setGuid("guid-2");
        Global.getInstance().setToken("tok-2");
        JSONObject reply = reply(send("account", "getSignature", map("content", "abc")));
        assertEquals(0, reply.getIntValue("code"));
        long time = reply.getJSONObject("data").getLongValue("time");
        // xe signs token, time and content joined, e.g. "tok-2", the returned time and "abc" in
        // that order.
        assertEquals(sha1("tok-2" + time + "abc"), reply.getJSONObject("data").getString("xe"));

        // refreshSignature rewrites the cookies from the GUID and token now in Global.
        assertEquals(0, reply(send("account", "refreshSignature", null)).getIntValue("code"));
        assertEquals("guid-2", cookie(PAGE, "Data-Yc"));
        assertEquals(sha1("tok-2" + cookie(PAGE, "Data-Time")), cookie(PAGE, "Data-Xe"));

        send("account", "refreshUserInfo", null);
        // refreshUserInfo posts a bus event with code 3.
        assertTrue(events.login.contains(3));
    }

    /**
     * Native graphics mode makes BitmapFactory decode the real file, so the cropped size below can
     * be measured.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dataHandlersShareAnswerBackAndSetTheCropSize() throws Exception {
        open(PAGE);
        // With the share result set, tapping the dialog's child at index 1 answers code 0 and the
        // child at index 2 answers 201.
        UMShareAPI.setShareResult(SHARE_MEDIA.QQ, true);
        String id = send("data", "share", map("title", "T", "content", "C", "url", PAGE));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ShareDialog");
        ((ViewGroup) dialog.getView()).getChildAt(1).performClick();
        assertEquals(0, reply(id).getIntValue("code"));
        id = send("data", "share", map("title", "T"));
        dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ShareDialog");
        ((ViewGroup) dialog.getView()).getChildAt(2).performClick();
        assertEquals(201, reply(id).getIntValue("code"));
        // The share result is static SDK state and is reset for later tests.
        UMShareAPI.setShareResult(SHARE_MEDIA.QQ, false);

        shadowPage().setCanGoBack(true);
        // canGoBack reports the WebView's own state in data.can.
        JSONObject reply = reply(send("data", "canGoBack", null));
        assertTrue(reply.getJSONObject("data").getBooleanValue("can"));

        // the page's next image input is cropped to the size it set
        send("data", "setImage", map("width", 6, "height", 4));
        // Adds a coloured photo to the library so the picker has something to tap.
        PhotoLibrary.add("wide", 0xcc3300);
        final Uri[][] chosen = new Uri[1][];
        // The one-element holder lets the lambda keep the Uri array the app answers with.
        shadowPage().getWebChromeClient().onShowFileChooser(page, value -> chosen[0] = value, new ImageInput());
        idle();
        DialogFragment chooser = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GalleryChooserDialog");
        ((ViewGroup) chooser.getView()).getChildAt(1).performClick();
        PhotoLibrary.tap(PhotoLibrary.picker(activity), 1);
        Bitmap cropped = BitmapFactory.decodeFile(chosen[0][0].getPath());
        assertEquals(6, cropped.getWidth());
        assertEquals(4, cropped.getHeight());
    }

    @Test
    public void oldChooserPathAnswersTheFileOrNullWhenCancelled() throws Exception {
        open(PAGE);
        ZNBWebChromeClient chrome = (ZNBWebChromeClient) activity.webView.getWebChromeClient();
        List<Uri> chosen = new ArrayList<>();
        // With an empty accept type the old path starts an activity at once; cancelling it answers
        // the callback exactly once, with null.
        chrome.openFileChooser(chosen::add, "", "");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, new Intent());
        assertEquals(1, chosen.size());
        assertNull(chosen.get(0));

        String path = PhotoLibrary.add("one", 0x3366cc);
        chrome.openFileChooser(chosen::add, "image/*", "");
        idle();
        DialogFragment chooser = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GalleryChooserDialog");
        ((ViewGroup) chooser.getView()).getChildAt(1).performClick();
        PhotoLibrary.tap(PhotoLibrary.picker(activity), 1);
        assertEquals(Uri.fromFile(new File(path)), chosen.get(1));
    }

    @Test
    public void fullScreenVideoTakesThePagesPlaceUntilItEnds() throws Exception {
        open(PAGE);
        ZNBWebChromeClient chrome = (ZNBWebChromeClient) activity.webView.getWebChromeClient();
        View video = new View(activity);
        // The video view goes into mWebviewContainer; hiding it detaches it and puts webView back
        // into the same container.
        chrome.onShowCustomView(video, () -> { });
        assertSame(activity.mWebviewContainer, video.getParent());
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertSame(activity.mWebviewContainer, activity.webView.getParent());
    }

    /** A page's {@code <input type=file accept="image/*">}. */
    static class ImageInput extends WebChromeClient.FileChooserParams {
        @Override
        public int getMode() {
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[]{"image/*"};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            return null;
        }
    }

    @Test
    public void uiHandlersDriveTheTitleBarAndInputDialog() throws Exception {
        open(PAGE);
        // The right button becomes visible with the sent text, and the callback is answered when
        // the user taps it.
        String right = send("ui", "rightBtnClick", map("text", "发布"));
        TextView rightBtn = (TextView) activity.findViewById(R.id.rightBtn);
        assertEquals(View.VISIBLE, rightBtn.getVisibility());
        assertEquals("发布", rightBtn.getText().toString());
        rightBtn.performClick();
        assertEquals(0, reply(right).getIntValue("code"));

        String left = send("ui", "leftBtnClick", map());
        activity.findViewById(R.id.leftBtn).performClick();
        assertEquals(0, reply(left).getIntValue("code"));
        // With a leftBtnClick handler registered, the left button answers the page and leaves the
        // activity open.
        assertFalse(activity.isFinishing());

        String title = send("ui", "titleBarClick", null);
        activity.findViewById(R.id.title_text).performClick();
        assertEquals(0, reply(title).getIntValue("code"));

        String input = send("ui", "showInputDialog", map("title", "Reply"));
        View finish = activity.findViewById(R.id.finishBtn);
        // The finish button stays disabled while the input is empty and is enabled once there is
        // text.
        assertFalse(finish.isEnabled());
        ((TextView) activity.findViewById(R.id.inputText)).setText("hello world");
        assertTrue(finish.isEnabled());
        finish.performClick();
        JSONObject reply = reply(input);
        assertTrue(reply.getJSONObject("data").getBooleanValue("finish"));
        // The reply encodes the space as %20, unlike the "+" that send's URLEncoder would produce.
        assertEquals("hello%20world", reply.getJSONObject("data").getString("text"));

        send("ui", "openUrl", map("url", "http://m.sampleapp.example/topic/2"));
        // openUrl starts an activity from the application that carries the new page in its url
        // extra.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://m.sampleapp.example/topic/2", next.getStringExtra("url"));

        // close finishes the activity directly, with no reply to wait for.
        send("ui", "close", null);
        assertTrue(activity.isFinishing());
    }
}
