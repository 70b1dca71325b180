package com.garvara.component.utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An OutputStream that encodes or decodes base-64 as you write it.
 */
public class Base64OutputStream extends FilterOutputStream {

    private static byte[] EMPTY = new byte[0];

    /** Internal buffer for single-byte writes. */
    private byte[] buffer = null;

    /** The number of valid bytes in the buffer. */
    private int count = 0;

    private final int flags;
    private final Base64.Coder coder;

    /**
     * Base64Encodes the OutputStream.
     */
    public Base64OutputStream(OutputStream out, int flags) {
        this(out, flags, true);
    }

    /**
     * Either Base64Decodes or Base64Encodes the OutputStream.
     */
    public Base64OutputStream(OutputStream out, int flags, boolean encode) {
        super(out);
        this.flags = flags;
        if (encode) {
            coder = new Base64.Encoder(flags, null);
        } else {
            coder = new Base64.Decoder(flags, null);
        }
    }

    /**
     * Writes a single byte.
     */
    @Override public void write(int b) throws IOException {
        // Allocated lazily, because only single-byte writes use it.
        if (buffer == null) {
            buffer = new byte[0x400];  // 1k
        }
        // When full, the buffered bytes are pushed through the coder before this byte is stored.
        if (count >= buffer.length) {
            // flush filled buffer so we can use it
            writeProcessed(buffer, 0, count, false);
            count = 0;
        }
        buffer[count++] = (byte) b;
    }

    private void flushBuffer() throws IOException {
        if (count > 0) {
            writeProcessed(buffer, 0, count, false);
            count = 0;
        }
    }

    /**
     * Writes a subarray of bytes.
     */
    @Override public void write(byte[] b, int off, int len) throws IOException {
        if (len <= 0) {
            return;
        }
        // don't copy data from b, just process it straight in
        flushBuffer();
        writeProcessed(b, off, len, false);
    }

    /**
     * If you are writing base-64 data, you <span
     * style="font-style:italic">must</span> call {@code close()} or it
     * may not be encoded/decoded fully.
     */
    @Override public void close() throws IOException {
        // The wrapped stream is still closed or flushed if finishing fails. The first exception is
        // the one rethrown.
        IOException thrown = null;
        try {
            flushBuffer();
            // The empty final call with the finish flag emits the last partial group, so data is
            // incomplete until close.
            writeProcessed(EMPTY, 0, 0, true);
        } catch (IOException e) {
            thrown = e;
        }
        try {
            // flag 0x10 keeps the wrapped stream open; it is only flushed
            if ((flags & 0x10) == 0) {
                out.close();
            } else {
                out.flush();
            }
        } catch (IOException e) {
            if (thrown == null) {
                thrown = e;
            }
        }
        if (thrown != null) {
            throw thrown;
        }
    }

    /**
     * Runs the data through the coder and writes the result to the
     * underlying stream.
     */
    private void writeProcessed(byte[] input, int offset, int len, boolean finishBase64Data)
            throws IOException {
        byte[] output = coder.output;
        // The output array is reused across calls and replaced only when too small for this input.
        int maxOutputSize = coder.maxOutputSize(len);
        if (output == null || output.length < maxOutputSize) {
            output = new byte[maxOutputSize];
        }
        coder.output = output;
        boolean success = coder.process(input, offset, len, finishBase64Data);
        if (!success) {
            throw new Base64DataException("bad base-64");
        }
        // Only outputLength bytes are valid; the rest of the array may hold older data.
        out.write(coder.output, 0, coder.outputLength);
    }
}
