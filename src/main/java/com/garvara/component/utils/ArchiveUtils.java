/*
 * Writes files into zip archives and deflates strings into byte arrays. The file overloads reach
 * one worker for a single file and one for an array of files. Both copy each file through a
 * 2048-byte buffer via writeEntry, report success as a boolean, and delete the partial archive on
 * any failure. The string variant returns raw deflated bytes.
 */
package com.garvara.component.utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ArchiveUtils {
    private ArchiveUtils() {
    }

    /**
     * Names the entry after the source file.
     */
    public static boolean zip(File sourceFile, File saveFile) {
        return zip(sourceFile, saveFile, null);
    }

    /**
     * A null eName means the source file's name; false is returned without touching saveFile if
     * either file is null or the source does not exist.
     */
    public static boolean zip(File sourceFile, File saveFile, String eName) {
        ZipOutputStream zipOut = null;
        InputStream in = null;
        boolean succeed = false;
        if (sourceFile != null && saveFile != null && sourceFile.exists()) {
            try {
                in = new FileInputStream(sourceFile);
                zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(saveFile)));
                byte[] b = new byte[2048];
                eName = eName == null ? sourceFile.getName() : eName;
                writeEntry(eName, in, zipOut, b);
                // Closing the zip stream writes the end of the archive; a failure there fails the zip.
                zipOut.close();
                succeed = true;
            } catch (Throwable e) {
                // Failure is reported through the return value
            } finally {
                if (!succeed) {
                    // Reached on any failure, including one from the closing write.
                    FileUtils.delete(saveFile);
                }
                IOUtils.closeSilently(in);
                IOUtils.closeSilently(zipOut);
            }
        }
        return succeed;
    }

    public static boolean zip(File[] sourceFiles, File saveFile) {
        return zip(sourceFiles, saveFile, null);
    }

    public static boolean zip(File[] sourceFiles, File saveFile, FileFilter filter) {
        return zip(sourceFiles, saveFile, null, filter);
    }

    /**
     * A non-null sort reorders the caller's array in place, which fixes the entry order. Entries
     * take bare file names, so two accepted files with the same name make putNextEntry throw and
     * the call return false.
     */
    public static boolean zip(File[] sourceFiles, File saveFile, Comparator<File> sort, FileFilter filter) {
        ZipOutputStream zipOut = null;
        FileInputStream in = null;
        boolean succeed = false;
        if (sourceFiles != null && saveFile != null) {
            if (sort != null) {
                Arrays.sort(sourceFiles, 0, sourceFiles.length, sort);
            }
            try {
                zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(saveFile)));
                byte[] b = new byte[2048];
                for (File file : sourceFiles) {
                    if (filter != null && !filter.accept(file)) {
                        continue;
                    }
                    in = null;
                    try {
                        in = new FileInputStream(file);
                        writeEntry(file.getName(), in, zipOut, b);
                    } finally {
                        // Closed per file, so only one source is open at a time.
                        IOUtils.closeSilently(in);
                    }
                }
                zipOut.close();
                succeed = true;
            } catch (Throwable e) {
                // Failure is reported through the return value
            } finally {
                if (!succeed) {
                    FileUtils.delete(saveFile);
                }
                IOUtils.closeSilently(zipOut);
            }
            return succeed;
        }
        return succeed;
    }

    /**
     * Copies until read returns 0 or -1; the entry is closed by the next putNextEntry or by
     * closing zipOut.
     */
    private static void writeEntry(String eName, InputStream is, ZipOutputStream zipOut, byte[] b)
            throws IOException {
        ZipEntry zipEntry = new ZipEntry(eName);
        zipOut.putNextEntry(zipEntry);
        int count;
        while ((count = is.read(b)) > 0) {
            zipOut.write(b, 0, count);
        }
    }

    /**
     * Uses the platform default charset and a default Deflater, so the result is a zlib stream,
     * not a zip; null input or any failure yields null.
     */
    public static byte[] zip(String data) {
        byte[] compressData = null;
        if (data != null) {
            Deflater deflater = null;
            ByteArrayOutputStream bos = null;
            try {
                deflater = new Deflater();

                byte[] input = data.getBytes();

                deflater.reset();
                deflater.setInput(data.getBytes());
                deflater.finish();
                bos = new ByteArrayOutputStream(input.length);
                byte[] buffer = new byte[2048];
                // After finish(), each round drains up to 2048 bytes until the trailer is written;
                // for example, 3000 bytes of output take two rounds, 2048 then 952.
                while (!deflater.finished()) {
                    int byteCount = deflater.deflate(buffer);
                    bos.write(buffer, 0, byteCount);
                }
                compressData = bos.toByteArray();
            } catch (Throwable e) {
                // Compression failed; null is returned
            } finally {
                // Release.
                if (deflater != null) {
                    // Frees the deflater's native memory right away instead of waiting for the
                    // garbage collector.
                    deflater.end();
                }
                IOUtils.closeSilently(bos);
            }
        }
        return compressData;
    }
}
