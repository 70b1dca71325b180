package com.garvara.component.utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A FilterInputStream which encodes or decodes base-64 as it reads.
 */
public class Base64InputStream extends FilterInputStream {

    private static byte[] EMPTY = new byte[0];

    /** Flag to indicate that we've reached EOF and finished reading out our data. */
    private boolean eof = false;

    /** Internal read buffer. */
    private byte[] buffer = new byte[2048];

    /** The current position and limit in the buffer. */
    private int pos;
    private int limit;

    private final Base64.Coder coder;

    /**
     * Base64Decodes the InputStream.
     *
     * @param in the InputStream to read the encoded data from
     * @param flags bit flags for controlling the base-64 variant used
     */
    public Base64InputStream(InputStream in, int flags) {
        this(in, flags, false);
    }

    /**
     * Either Base64Decodes or Base64Encodes the InputStream.
     *
     * @param in the InputStream to read the source data from
     * @param flags bit flags for controlling the base-64 variant used
     * @param encode true to encode, false to decode
     */
    public Base64InputStream(InputStream in, int flags, boolean encode) {
        super(in);
        if (encode) {
            coder = new Base64.Encoder(flags, null);
        } else {
            coder = new Base64.Decoder(flags, null);
        }
        // The output array is sized for the largest result of one full 2048-byte read, so a single
        // process call always fits.
        coder.output = new byte[coder.maxOutputSize(buffer.length)];
        pos = 0;
        limit = 0;
    }

    /**
     * Consumed bytes are overwritten by the next fill, so there is nothing to rewind to.
     */
    @Override public boolean markSupported() {
        return false;
    }
    @Override public void mark(int readlimit) {
        throw new UnsupportedOperationException();
    }
    @Override public void reset() {
        throw new UnsupportedOperationException();
    }

    @Override public void close() throws IOException {
        in.close();
        buffer = null;
    }

    @Override public int available() {
        // Counts only processed bytes already buffered, not bytes still waiting in the wrapped
        // stream.
        return limit - pos;
    }

    @Override public long skip(long byteCount) throws IOException {
        if (pos >= limit) {
            fillBuffer();
        }
        if (pos >= limit) {
            return 0;
        }
        long readAmount = Math.min(byteCount, limit - pos);
        pos += readAmount;
        return readAmount;
    }

    @Override public int read() throws IOException {
        if (pos >= limit) {
            fillBuffer();
        }
        if (pos >= limit) {
            return -1;
        }
        return coder.output[pos++] & 0xff;
    }

    @Override public int read(byte[] b, int off, int len) throws IOException {
        if (pos >= limit) {
            fillBuffer();
        }
        if (pos >= limit) {
            return -1;
        }
        int readAmount = Math.min(len, limit - pos);
        System.arraycopy(coder.output, pos, b, off, readAmount);
        pos += readAmount;
        return readAmount;
    }

    /**
     * Refills the output from one read of the wrapped stream and resets pos to the start.
     */
    private void fillBuffer() throws IOException {
        if (eof) {
            return;
        }
        int readAmount = in.read(buffer);
        boolean success;
        // At end of input, a final empty call with the finish flag emits any partial group still
        // held by the coder. eof stops any later read of the wrapped stream.
        if (readAmount == -1) {
            eof = true;
            success = coder.process(EMPTY, 0, 0, true);
        } else {
            success = coder.process(buffer, 0, readAmount, false);
        }
        if (!success) {
            throw new Base64DataException("bad base-64");
        }
        // pos and limit index coder.output, not buffer.
        limit = coder.outputLength;
        pos = 0;
    }
}
