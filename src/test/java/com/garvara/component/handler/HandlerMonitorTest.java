/*
 * Checks that messages posted through a BaseHandler on the main looper are recorded by the
 * HandlerMonitor singleton, and that its saved report lists tasks in the order chosen with
 * SetSortType. Debug mode and mounted external storage are set before anything is posted. The
 * Robolectric main-looper shadow then runs the queue on the test thread. taskOrder reads the
 * report back; it empties the log folder first, so exactly one file remains after saving. The
 * second round is read from the same monitor instance as the first.
 */
package com.garvara.component.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.garvara.component.debug.DebugConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Messages handled through a BaseHandler are counted by HandlerMonitor, and its
 * report lists them in the order the chosen comparator gives.
 */
@RunWith(RobolectricTestRunner.class)
public class HandlerMonitorTest {

    /**
     * Sleeps about 60 ms. By elapsed time it leads whether Quick's runs are compared one by one (5
     * ms each) or summed over a round (3 × 5 = 15 ms).
     */
    static final class Slow implements Runnable {
        @Override
        public void run() {
            sleep(60);
        }
    }

    /**
     * Posted three times per round while Slow is posted once, so by count it leads: after two
     * rounds, 6 against 2.
     */
    static final class Quick implements Runnable {
        @Override
        public void run() {
            sleep(5);
        }
    }

    /** Real time passes: HandlerMonitor times messages with the wall clock. */
    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt would cut the measured time short, so it fails the test instead of
            // carrying on with a shorter run.
            throw new AssertionError(e);
        }
    }

    @Test
    public void handledMessagesAreCountedAndSorted() throws Exception {
        // Both settings must be in place before the first message is handled, since the report is
        // saved to external storage.
        DebugConfig.setRuntimeDebuggable(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BaseHandler handler = new BaseHandler(Looper.getMainLooper());
        handler.post(new Slow());
        for (int i = 0; i < 3; i++) {
            handler.post(new Quick());
        }
        // Runs every queued message now, on this thread; the paused main looper would otherwise
        // leave them waiting.
        shadowOf(Looper.getMainLooper()).idle();

        HandlerMonitor monitor = HandlerMonitor.getInstacne();
        // With the default ordering, the 60 ms task comes first.
        assertEquals(Slow.class.getName(), taskOrder(monitor).get(0));

        handler.post(new Slow());
        for (int i = 0; i < 3; i++) {
            handler.post(new Quick());
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Sort type 1 orders by how many times each runnable class was handled, so Quick (6) comes
        // before Slow (2).
        monitor.SetSortType(1);
        List<String> byCount = taskOrder(monitor);
        assertEquals(Quick.class.getName(), byCount.get(0));
        assertEquals(Slow.class.getName(), byCount.get(1));
    }

    /** Saves the report and returns the runnable class of each task line, in report order. */
    private static List<String> taskOrder(HandlerMonitor monitor) throws Exception {
        // The report folder under external storage; emptying it first means the single file left
        // after saving is this report.
        File dir = new File(Environment.getExternalStorageDirectory(), "iznb/app/log");
        if (dir.exists()) {
            for (File f : dir.listFiles()) {
                f.delete();
            }
        }
        monitor.saveLogToSDCard();
        File[] files = dir.listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        List<String> order = new ArrayList<>();
        for (String line : Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8)) {
            int at = line.indexOf("Runnable-class ");
            // Only task lines carry a class name. The text after the marker, trimmed, is the
            // runnable's class name, compared with Class.getName() by the caller.
            if (line.startsWith(">>TaskInfo:") && at >= 0) {
                order.add(line.substring(at + "Runnable-class ".length()).trim());
            }
        }
        return order;
    }
}
