/*
 * Exercises the component utility classes against real files, streams, an in-memory SQLite
 * database and the host's /proc/cpuinfo. Zipping is checked by reading the archive back with
 * java.util.zip, and by writing to a device with no free space so the archive cannot be finished.
 * The Base64 streams are compared with android.util.Base64 and with their input. Relative dates
 * are checked across each wording, and row counts with and without a filter. readAll drains
 * streams in 777-byte chunks, so the streams are also read across buffer edges.
 */
package com.garvara.component.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.io.FileInputStream;

/**
 * Archive, Base64 streams, relative dates, row counts and the core list.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void folderZipsToOneEntryPerFile() throws Exception {
        File dir = tmp.newFolder("logs");
        // Two files of different length, keyed by name, so comparing with the unzipped map checks
        // both entry names and bodies.
        Map<String, String> content = new HashMap<>();
        content.put("a.txt", "alpha");
        content.put("b.txt", "bravo bravo");
        for (Map.Entry<String, String> e : content.entrySet()) {
            FileOutputStream out = new FileOutputStream(new File(dir, e.getKey()));
            out.write(e.getValue().getBytes("UTF-8"));
            out.close();
        }
        File zip = new File(tmp.getRoot(), "logs.zip");
        // zip returns true on success. It is given the files themselves, and the expected map keys
        // are bare file names without the folder.
        assertTrue(ArchiveUtils.zip(dir.listFiles(), zip));

        Map<String, String> unzipped = new HashMap<>();
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        // getNextEntry positions the stream at the entry's data; readAll then reads until that
        // entry ends.
        for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
            unzipped.put(entry.getName(), new String(readAll(in), "UTF-8"));
        }
        in.close();
        assertEquals(content, unzipped);
    }

    @Test
    public void anArchiveWhoseEndDoesNotFitOnTheDiskFails() throws Exception {
        // The archive goes to a full disk, so its end, written on close, cannot be written.
        File log = tmp.newFile("a.txt");
        File full = new File(tmp.getRoot(), "full.zip");
        // Every write through this link fails for lack of space, so zip has to report the failure
        // as false rather than throw.
        Files.createSymbolicLink(full.toPath(), Paths.get("/dev/full"));
        // The single-file overload.
        assertFalse(ArchiveUtils.zip(log, full));
        Files.createSymbolicLink(full.toPath(), Paths.get("/dev/full"));
        // The array overload, expected to fail the same way.
        assertFalse(ArchiveUtils.zip(new File[] {log}, full));
    }

    @Test
    public void base64StreamsRoundTrip() throws Exception {
        byte[] data = new byte[5000];
        // A fixed seed gives the same 5000 bytes on every run. 5000 leaves a remainder of 2 when
        // divided by 3, so the encoding ends in padding, and it is not a multiple of readAll's
        // 777-byte buffer.
        new Random(16).nextBytes(data);

        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        Base64OutputStream out = new Base64OutputStream(encoded, Base64.DEFAULT);
        out.write(data);
        // Closing writes the last partial group and its padding, so the encoded bytes are complete
        // only after this.
        out.close();
        // Streaming must give exactly the one-shot encoding with the same flags, line breaks
        // included.
        assertArrayEquals(Base64.encode(data, Base64.DEFAULT), encoded.toByteArray());

        InputStream in = new Base64InputStream(new ByteArrayInputStream(encoded.toByteArray()), Base64.DEFAULT);
        assertArrayEquals(data, readAll(in));
    }

    @Test
    public void relativeTimes() {
        // Times are whole seconds since the epoch, the unit getDisplayString takes.
        int now = (int) (System.currentTimeMillis() / 1000);
        assertEquals("刚刚", DateUtils.getDisplayString(now - 10));
        // 150 s is 2.5 minutes and shows as 2 minutes, so the minute count is rounded down.
        assertEquals("2分钟前", DateUtils.getDisplayString(now - 150));
        // Three hours and 5 seconds back shows as 3 hours.
        assertEquals("3小时前", DateUtils.getDisplayString(now - 3 * 3600 - 5));
        // One day and 5 seconds back shows as yesterday.
        assertEquals("昨天", DateUtils.getDisplayString(now - 86400 - 5));
        // Five days back leaves the relative wordings and shows as a full date. getDate takes
        // milliseconds, and the 1000L keeps that multiplication from overflowing int.
        assertEquals(DateUtils.getDate("yyyy-MM-dd HH:mm", (now - 5 * 86400) * 1000L),
                DateUtils.getDisplayString(now - 5 * 86400));
    }

    @Test
    public void countsRowsAndCores() throws Exception {
        // A null path gives an in-memory database that is gone once closed.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("create table t (name text, n integer)");
        for (int i = 0; i < 5; i++) {
            db.execSQL("insert into t values (?, ?)", new Object[] {"row" + i, i});
        }
        assertEquals(5, DatabaseUtils.queryNumEntries(db, "t", null));
        // Of n = 0 to 4, only rows 3 and 4 match n >= 3, so the filtered count is 2.
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "t", "n >= ?", new String[] {"3"}));
        db.close();

        int listed = 0;
        // The expected core count is the number of lines starting with "processor" on the machine
        // running the test.
        BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
        for (String line; (line = reader.readLine()) != null; ) {
            if (line.startsWith("processor")) {
                listed++;
            }
        }
        reader.close();
        assertTrue(listed > 0);
        assertEquals(listed, CpuUtils.getNumCores());
        assertTrue(CpuUtils.getMaxFrequency() > 0);
    }

    /**
     * Reads until read returns 0 or -1. The odd 777-byte buffer makes chunks end in the middle of
     * Base64 groups and zip entries.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] b = new byte[777];
        for (int n; (n = in.read(b)) > 0; ) {
            bos.write(b, 0, n);
        }
        return bos.toByteArray();
    }
}
