/*
 * Turns on runtime debugging, starts the app's global state and server, and opens the main tab
 * activity. It then talks to the view server on port 4939 with one-line commands. LIST must name
 * the activity's window by the hex identity hash of its decor view, DUMP of that id returns the
 * view tree, and an unknown id or command gives a bare terminator or nothing. After the activity
 * is destroyed, its window must drop out of the list.
 */
package com.garvara.component.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvara.component.Global;
import com.garvara.manager.service.ZNBService;
import com.garvara.presentation.TabTestSupport;
import com.garvara.presentation.tab.MainTabActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

import appserver.AppServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A debug build serves the main tab screen's window to a view-hierarchy client on port 4939. */
@RunWith(RobolectricTestRunner.class)
public class ViewServerTest {

    @Test
    public void listsAndDumpsTheMainWindowUntilItGoes() throws Exception {
        DebugConfig.setRuntimeDebuggable(true);
        Global.getInstance().init();
        AppServer.start();
        // The GUID is fetched by blocking on the service's first value, so setup completes before
        // the activity starts.
        Global.getInstance().setGuid(ZNBService.getInstance().getGUID().toBlocking().single().guid);
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        TabTestSupport.settle();

        String line = ask("LIST").split("\n")[0];
        assertTrue(line, line.endsWith(" MainTabActivity"));
        // Each LIST line is an id and a name separated by a space, and the id is what DUMP takes.
        String id = line.split(" ")[0];
        assertEquals(id, Integer.toHexString(System.identityHashCode(controller.get().getWindow().getDecorView())));
        // the tree is read on the main thread, which the test runs meanwhile
        CompletableFuture<String> dump = CompletableFuture.supplyAsync(() -> ask("DUMP " + id));
        TabTestSupport.waitUntil(dump::isDone);
        assertTrue(dump.get(), dump.get().contains(" android.support.v4.app.FragmentTabHost@"));
        assertTrue(dump.get().endsWith("DONE.\n"));
        // An id that matches no window still ends with the terminator, with no tree before it.
        assertEquals("DONE.\n", ask("DUMP 0"));
        assertEquals("", ask("HELLO"));

        controller.pause().stop().destroy();
        assertFalse(ask("LIST").contains("MainTabActivity"));
    }

    private static String ask(String command) {
        // Each command uses a new connection, and the reply is read until the server closes it.
        try (Socket socket = new Socket("127.0.0.1", 4939)) {
            OutputStream out = socket.getOutputStream();
            out.write((command + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop stops when read returns -1 at end of stream. A blocking read into a
            // non-empty buffer never returns 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            return answer.toString("UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
