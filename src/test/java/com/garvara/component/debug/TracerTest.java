/*
 * Checks the tracers' dump handling. Dump files sit under the external cache dir, expired ones are
 * deleted, and unreported ones go to a reporter that runs later. It also checks that OOMTracer
 * accepts only OutOfMemoryError, that battery rows are summed per uid and byte counts are
 * formatted, and that a dump finishing after uninstall schedules no further dump.
 */
package com.garvara.component.debug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Handler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Tracer dump files live under the app's cache dir, expired ones are removed and
 * unreported ones handed to the reporter; OOMTracer takes OutOfMemoryError. The host has neither
 * toybox "top -t" nor "dumpsys", so CPU and battery sampling yield no records here: the battery
 * rows are fed to the parser the dump would feed.
 */
@RunWith(RobolectricTestRunner.class)
public class TracerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void expiredDumpsAreRemovedAndUnreportedOnesReported() throws Exception {
        OOMTracer tracer = OOMTracer.getInstance(context);
        File dir = new File(tracer.getDumpDir());
        assertTrue(dir.getPath().startsWith(context.getExternalCacheDir().getPath()));

        File old = new File(dir, "old.hprof");
        new FileOutputStream(old).close();
        // Ten days back, that is 864,000,000 ms, which is old enough to count as expired.
        old.setLastModified(System.currentTimeMillis() - 10L * 24 * 60 * 60 * 1000);
        File fresh = tracer.createDumpFile("fresh.hprof");
        new FileOutputStream(fresh).close();
        // The old file is gone by the time createDumpFile returns, so expired dumps are removed
        // when a new dump file is created.
        assertFalse(old.exists());

        final AtomicReference<File[]> reported = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        tracer.setReporter(new BaseTracer.Reporter() {
            @Override
            public boolean onReport(File[] files) {
                reported.set(files);
                done.countDown();
                return true;
            }
        });
        // The reporter is called later, not inside setReporter, so the test waits up to five
        // seconds on the latch.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Only the fresh file is reported, because the expired one was deleted first.
        assertArrayEquals(new File[] {fresh}, reported.get());

        assertTrue(tracer.trace(new OutOfMemoryError()));
        assertFalse(tracer.trace(new IllegalStateException()));
    }

    @Test
    public void batteryRowsOfOneUidAddUpAndHugeByteCountsFormat() {
        BatteryTracer tracer = BatteryTracer.getInstance(context);
        BatteryTracer.BatteryStats stats = new BatteryTracer.BatteryStats();
        // The pws row sets the total power to its first number, 200.
        BatteryTracer.parseLine(tracer, stats, "9,0,l,pws,200,180");
        // This pwi row comes before the uid row that names uid 10001, so its 30 is not counted.
        // The item total below is 30 plus 20, which is 50, not 80.
        BatteryTracer.parseLine(tracer, stats, "9,10001,l,pwi,x,30");
        BatteryTracer.parseLine(tracer, stats, "9,10001,l,uid,10001,com.garvara");
        BatteryTracer.parseLine(tracer, stats, "9,10001,l,pwi,x,30");
        BatteryTracer.parseLine(tracer, stats, "9,10001,l,pwi,x,20");
        // The nt row's values for this uid give a mobile plus wifi received total of 400.
        BatteryTracer.parseLine(tracer, stats, "9,10001,l,nt,100,200,300,400");

        assertEquals(200f, stats.totalPower, 0f);
        assertEquals(1, stats.items.size());
        BatteryTracer.BatteryItem item = stats.items.get(0);
        assertEquals(50f, item.powerDrained, 0f);
        assertEquals(400, item.mobileRxBytes + item.wifiRxBytes);

        // 2^40 bytes divided by 2^30 is 1024, so the largest unit used is GB. The expected text is
        // built with String.format so that it uses the same locale as the code.
        assertEquals(String.format("%.3fGB", 1024.0), BatteryTracer.formatBytes(1L << 40));
    }

    @Test
    public void aDumpStillRunningAtUninstallSchedulesNoNextOne() {
        // Battery install needs the DUMP permission, so it is granted to the test application
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.DUMP);
        BatteryTracer battery = BatteryTracer.getInstance(context);
        CPUTracer cpu = CPUTracer.getInstance(context);
        assertTrue(battery.install());
        cpu.install();
        battery.uninstall();
        cpu.uninstall();
        // The dumps that were running on the trace thread when uninstall came now finish.
        for (Object tracer : new Object[] {battery, cpu}) {
            Handler handler = ReflectionHelpers.getField(tracer, "handler");
            // The pending message is handled by hand, as if the dump had just finished. No new
            // message with the same what must be queued, because the tracer was uninstalled.
            handler.handleMessage(handler.obtainMessage(0));
            assertFalse(handler.hasMessages(0));
        }
    }
}
