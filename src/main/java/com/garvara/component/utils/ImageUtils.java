/*
 * Reads image metadata and computes a content hash of an image file. getImageOptions decodes only
 * the bounds from a stream, and getMd5ByImage streams the file through an MD5 digest.
 */
package com.garvara.component.utils;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Reads only the image header: the options hold the size and outMimeType (null if not an image).
     */
    public static BitmapFactory.Options getImageOptions(InputStream in) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding allocates no pixels; decodeStream returns null and fills outWidth,
        // outHeight and outMimeType.
        options.inJustDecodeBounds = true;
        // The stream is read and left where decoding stopped, so a caller that needs the image
        // afterwards must reopen it.
        BitmapFactory.decodeStream(in, null, options);
        return options;
    }

    /**
     * Lowercase hex MD5 of the file's bytes, as the server names an uploaded picture; "" if the file cannot be read.
     */
    public static String getMd5ByImage(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // Reads 8 KB at a time until read returns -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x prints a negative byte as its unsigned value, so -1 becomes "ff" and every
                // byte gives exactly two digits.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        } finally {
            IOUtils.closeSilently(in);
        }
    }
}
