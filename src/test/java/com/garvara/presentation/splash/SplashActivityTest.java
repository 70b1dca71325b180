package com.garvara.presentation.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.garvara.R;
import com.garvara.component.Global;
import com.garvara.component.utils.preference.PreferenceManager;
import com.garvara.lc.UserEntity;
import com.garvara.manager.DataManager;
import com.garvara.presentation.TabTestSupport;
import com.garvara.presentation.home.HomeFragment;
import com.garvara.presentation.tab.MainTabActivity;

import appserver.AppServer;
import appserver.Store;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launch path: splash, GUID from the server, restored session and config, hand-over to the tabs. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Store store;

    @Before
    public void setUp() {
        store = AppServer.start();
        // the test methods share one process, as a device's app does between two starts
        PreferenceManager.getGlobalPreference(Global.getApplication(), "g").edit().clear().commit();
        DataManager.getInstance().getSafeDaoSession().getUserEntityDao().deleteAll();
    }

    /** What a device does to a shown window: it draws it, and the splash starts from its first draw. */
    static Intent handOver(SplashActivity splash) throws Exception {
        View root = splash.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
        final Intent[] next = new Intent[1];
        TabTestSupport.waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstStartRegistersTheDeviceAndOpensTheHomeTab() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = handOver(splash);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        String guid = PreferenceManager.getGlobalPreference(Global.getApplication(), "g").getString("a_id", null);
        assertTrue(store.devices.containsValue(guid));
        assertEquals(guid, Global.getInstance().getGUID());

        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        assertTrue(tabs.getCurrentFragment() instanceof HomeFragment);
    }

    @Test
    public void nextStartRestoresTheUserAndHandsTheClickedPromoOn() throws Exception {
        SharedPreferences g = PreferenceManager.getGlobalPreference(Global.getApplication(), "g");
        g.edit().putString("a_id", "known-guid")
                .putString("s_id", "{\"enable\":true,\"expired\":" + (System.currentTimeMillis() / 1000 + 3600)
                        + ",\"image_url\":\"http://pic.prod.example/banner1.png\",\"url\":\"iznb://promotion\"}")
                .commit();
        UserEntity user = new UserEntity();
        user.setGuid("known-guid");
        user.setToken("stored-token");
        user.setUsername("alice");
        DataManager.getInstance().getSafeDaoSession().getUserEntityDao().insert(user);

        int devices = store.devices.size();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View promo = splash.findViewById(R.id.splash_image);
        assertEquals(View.VISIBLE, promo.getVisibility());
        assertTrue(promo.performClick());
        Intent next = handOver(splash);

        assertEquals("iznb://promotion", next.getStringExtra("schema"));
        assertEquals(devices, store.devices.size());
        assertEquals("known-guid", Global.getInstance().getGUID());
        assertEquals("alice", Global.getInstance().getUserName());
        // the config asked for after the hand-over is stored
        TabTestSupport.waitUntil(() -> g.getString("c_t", null) != null);
    }
}
