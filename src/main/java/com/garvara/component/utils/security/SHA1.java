/*
 * Hashes text with one MessageDigest kept per instance; construction throws if the platform has no
 * SHA-1.
 */
package com.garvara.component.utils.security;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 of a string's UTF-8 bytes, as lowercase hex.
 */
public class SHA1 {
    private final MessageDigest digest;

    public SHA1() throws NoSuchAlgorithmException {
        digest = MessageDigest.getInstance("SHA-1");
    }

    /**
     * Synchronized because the MessageDigest holds state between calls; digest() also resets it
     * for the next call.
     */
    public synchronized String digest(String text) {
        byte[] hash = digest.digest(text.getBytes(Charset.forName("UTF-8")));
        StringBuilder sb = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // b & 0xff turns the signed byte into 0..255 so negative bytes print as two hex
            // digits, e.g. -1 gives ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
