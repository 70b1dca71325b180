/*
 * Checks that RedPointManager takes its unread counts from AppServer and announces changes as
 * RedPointChangedEvent on the Global bus. After signing in, an Events subscriber records the type
 * of each event. The test waits until types 0 and 1 have both been announced, then compares the
 * counts with the seed activities and the user's notifications. Finally it cleans type 1 and
 * expects exactly one event, for that type, while the type 0 count stays.
 */
package com.garvara.manager.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.garvara.proto.appserver.signin.SigninProto;

import com.garvara.component.Global;
import com.garvara.component.event.RedPointChangedEvent;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import appserver.AppServer;
import appserver.Store;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RedPointManagerTest {

    public static class Events {
        /**
         * Events may be added from another thread while the test reads the list, and a
         * copy-on-write list tolerates that.
         */
        final List<Integer> types = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onRedPointChanged(RedPointChangedEvent event) {
            types.add(event.getType());
        }
    }

    @Test
    public void serverCountsAreShownUntilCleaned() throws Exception {
        Store store = AppServer.start();
        ZNBService service = ZNBService.getInstance();
        Global.getInstance().setGuid(service.getGUID().toBlocking().single().guid);
        SigninProto.AppSigninInfoRsp rsp = service.signIn("alice@garvara.example", "alice123").toBlocking().single();
        Global.getInstance().setToken(rsp.token);
        Global.getInstance().setUserName(rsp.user_name);
        Events events = new Events();
        // Registered before the manager is created, so its first events are not missed.
        Global.getInstance().getBus().register(events);

        // Made as its singleton makes it, which asks the server at once.
        RedPointManager manager = new RedPointManager();
        // Waits up to 200 × 25 ms, about 5 s, running the main queue between sleeps.
        for (int i = 0; i < 200 && !(events.types.contains(0) && events.types.contains(1)); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(store.users.get("alice").getJSONArray("notifications").size(), manager.getUpdateRed(1));
        assertEquals(store.seed.getJSONArray("activities").size(), manager.getUpdateRed(0));

        // Emptied so that only events caused by the cleaning are counted.
        events.types.clear();
        manager.cleanUpdateRed(1);
        assertEquals(0, manager.getUpdateRed(1));
        assertEquals(store.seed.getJSONArray("activities").size(), manager.getUpdateRed(0));
        assertEquals(1, events.types.size());
        assertEquals(1, (int) events.types.get(0));
    }
}
