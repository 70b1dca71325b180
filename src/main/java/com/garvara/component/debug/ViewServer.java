/*
 * A lazily created singleton server runs on its own daemon thread. It accepts one connection at a
 * time on the loopback address and answers it before taking the next. Windows are kept in a map
 * keyed by root view and guarded by locking that map. The map is shared between the calls that add
 * and remove windows and the server thread that reads them. View trees are never read on the
 * server thread: dump posts the walk to the main thread and waits for its result.
 */
package com.garvara.component.debug;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.ThreadUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Debug builds register their windows here by name so that a view-hierarchy client, reaching the
 * device's local port 4939, can look at the view tree of each; a window is dropped when its
 * activity goes. Each connection sends one command and gets its answer, ended by "DONE.":
 * LIST names the windows ("hex id name" per line), DUMP hex-id gives that window's tree.
 */
public class ViewServer implements Runnable {
    private static final String TAG = "ViewServer";
    private static final int PORT = 4939;

    /**
     * Created by the first get and kept for the life of the process. Because get is synchronized,
     * two callers cannot start two server threads.
     */
    private static ViewServer server;

    /**
     * Keyed by root view, so adding any view of a window replaces that window's name, and removing
     * any view of it drops the whole entry.
     */
    private final HashMap<View, String> windows = new HashMap<>();

    public static synchronized ViewServer get(Context context) {
        if (server == null) {
            server = new ViewServer();
            Thread thread = new Thread(server, TAG);
            // Daemon, so the endless accept loop does not keep the process alive.
            thread.setDaemon(true);
            thread.start();
        }
        return server;
    }

    private ViewServer() {
    }

    public void addWindow(View view, String name) {
        synchronized (windows) {
            windows.put(view.getRootView(), name);
        }
    }

    public void removeWindow(View view) {
        synchronized (windows) {
            windows.remove(view.getRootView());
        }
    }

    @Override
    public void run() {
        try (ServerSocket socket = new ServerSocket(PORT, 10, InetAddress.getByName("127.0.0.1"))) {
            while (true) {
                // Each client is answered and closed before the next accept, so a slow dump delays
                // every other client. A failed connection is logged and the loop goes on.
                try (Socket client = socket.accept()) {
                    answer(client);
                } catch (IOException e) {
                    LogUtil.w(TAG, "connection failed", e);
                }
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "cannot listen on port " + PORT, e);
        }
    }

    private void answer(Socket client) throws IOException {
        // Only the first line is read. For example, "DUMP  1a2b3c " is trimmed and split on runs
        // of spaces into at most two parts, giving the id "1a2b3c". A closed stream gives null and
        // is treated as an unknown command.
        String line = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8")).readLine();
        String[] command = line == null ? new String[]{""} : line.trim().split(" +", 2);
        String answer;
        if (command[0].equals("LIST")) {
            answer = list();
        } else if (command[0].equals("DUMP")) {
            answer = dump(command.length > 1 ? command[1] : "");
        } else {
            // An unknown command gets no reply at all, not even the DONE. line, and the socket is
            // simply closed.
            return;
        }
        Writer out = new OutputStreamWriter(client.getOutputStream(), "UTF-8");
        out.write(answer + "DONE.\n");
        out.flush();
    }

    private String list() {
        StringBuilder out = new StringBuilder();
        synchronized (windows) {
            for (Map.Entry<View, String> window : windows.entrySet()) {
                // Window ids are the identity hash in hex, the same value dump matches against. If
                // two windows share a hash, dump picks the last one iterated.
                out.append(hash(window.getKey())).append(' ').append(window.getValue()).append('\n');
            }
        }
        return out.toString();
    }

    /** The tree of the window with the given id, read on the main thread; empty for an unknown id. */
    private String dump(String id) {
        View found = null;
        synchronized (windows) {
            for (View window : windows.keySet()) {
                if (hash(window).equals(id)) {
                    found = window;
                }
            }
        }
        if (found == null) {
            return "";
        }
        final View root = found;
        // The walk runs on the main thread, and this server thread blocks on get until the walk
        // finishes or throws.
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() {
                StringBuilder out = new StringBuilder();
                dumpView(out, root, 0);
                return out.toString();
            }
        });
        ThreadUtils.post(task);
        try {
            return task.get();
        } catch (Exception e) {
            LogUtil.w(TAG, "dump failed", e);
            return "";
        }
    }

    private static void dumpView(StringBuilder out, View view, int level) {
        // One space of indent per depth level: a child of the root starts with one space and a
        // grandchild with two.
        for (int i = 0; i < level; i++) {
            out.append(' ');
        }
        // An id with no resource entry falls back to hex, so id 255 prints as 0xff.
        String id = "NO_ID";
        if (view.getId() != View.NO_ID) {
            try {
                id = "id/" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = "0x" + Integer.toHexString(view.getId());
            }
        }
        int visibility = view.getVisibility();
        out.append(view.getClass().getName()).append('@').append(hash(view));
        property(out, "mID", id);
        property(out, "mLeft", String.valueOf(view.getLeft()));
        property(out, "mTop", String.valueOf(view.getTop()));
        property(out, "getWidth()", String.valueOf(view.getWidth()));
        property(out, "getHeight()", String.valueOf(view.getHeight()));
        // Any visibility other than VISIBLE or GONE prints as INVISIBLE.
        property(out, "getVisibility()", visibility == View.VISIBLE ? "VISIBLE" : visibility == View.GONE ? "GONE" : "INVISIBLE");
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dumpView(out, group.getChildAt(i), level + 1);
            }
        }
    }

    private static void property(StringBuilder out, String name, String value) {
        // Each value is prefixed by its length, so a value holding spaces or commas can still be
        // split apart. For example, mLeft with the value 12 is written as " mLeft=2,12".
        out.append(' ').append(name).append('=').append(value.length()).append(',').append(value);
    }

    private static String hash(View view) {
        // Uses the identity hash rather than hashCode, so a view that overrides hashCode still
        // keeps one id for its lifetime.
        return Integer.toHexString(System.identityHashCode(view));
    }
}
