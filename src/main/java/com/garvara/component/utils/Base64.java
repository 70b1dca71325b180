/*
 * Converts bytes to base-64 text and back. The static decode and encodeToString size a fresh
 * buffer with the coder's maxOutputSize, run one process call with finish set, and then take
 * outputLength bytes. Encoder and Decoder share the Coder contract: every call writes from index 0
 * of output, so a caller feeding pieces must take the bytes out before the next call, while
 * partial groups, line counts and decoder state carry over between calls. Both coders read the
 * URL_SAFE bit; only the encoder reads the padding, wrap and CRLF bits.
 */
package com.garvara.component.utils;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Base-64 encoding and decoding (RFC 2045 / RFC 4648). The flags are the same bits as Android's
 * Base64: 1 no padding, 2 no line wrap, 4 CRLF line ends, 8 URL-safe alphabet. Encoder and Decoder
 * keep their state between process calls, so the Base64 streams can feed them piece by piece.
 */
public final class Base64 {

    private static final int NO_PADDING = 1;
    private static final int NO_WRAP = 2;
    private static final int CRLF = 4;
    private static final int URL_SAFE = 8;

    private static final Charset ASCII = Charset.forName("US-ASCII");

    private Base64() {
    }

    /**
     * Returns null when the input is not valid base-64.
     */
    public static byte[] decode(String str, int flags) {
        // Non-ASCII characters are replaced during getBytes, and the replacement byte is outside
        // both alphabets, so the decoder skips them.
        byte[] input = str.getBytes(ASCII);
        Decoder decoder = new Decoder(flags, null);
        decoder.output = new byte[decoder.maxOutputSize(input.length)];
        // finish is set so a trailing short group is flushed or rejected: "QQ" decodes to the
        // single byte 'A' (12 bits, top 8 kept), while "Q" ends in state 1 and the method returns
        // null.
        if (!decoder.process(input, 0, input.length, true)) {
            return null;
        }
        // The buffer is sized with slack, so only the written prefix is copied out.
        return Arrays.copyOf(decoder.output, decoder.outputLength);
    }

    public static String encodeToString(byte[] input, int flags) {
        Encoder encoder = new Encoder(flags, null);
        encoder.output = new byte[encoder.maxOutputSize(input.length)];
        // The result is ignored because the encoder never reports bad input.
        encoder.process(input, 0, input.length, true);
        return new String(encoder.output, 0, encoder.outputLength, ASCII);
    }

    /**
     * process writes its result to output, which must hold maxOutputSize(len) bytes, and sets
     * outputLength to the number of bytes written. It returns false on bad input.
     */
    abstract static class Coder {
        /**
         * Overwritten from index 0 on every process call; the caller provides it before the first
         * call.
         */
        byte[] output;
        /**
         * Count of valid bytes at the start of output after the latest call only, not a running
         * total.
         */
        int outputLength;

        abstract boolean process(byte[] input, int offset, int len, boolean finish);

        abstract int maxOutputSize(int len);
    }

    static final class Encoder extends Coder {
        /**
         * The index of each character is the 6-bit value it stands for, so writeGroup looks
         * characters up directly.
         */
        private static final byte[] ENCODE =
                "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes(ASCII);
        private static final byte[] ENCODE_WEBSAFE =
                "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes(ASCII);

        /** 19 groups of 4 characters make a 76-character line. */
        private static final int LINE_GROUPS = 19;

        /**
         * Either ENCODE or ENCODE_WEBSAFE, chosen once from the URL_SAFE bit.
         */
        private final byte[] alphabet;
        private final boolean doPadding;
        private final boolean doNewline;
        /**
         * Only read inside writeNewline, so it has an effect only when line wrapping is on.
         */
        private final boolean doCr;

        /** Input bytes left over from the last call, fewer than a group of 3. */
        private final byte[] tail = new byte[2];
        /**
         * Between 0 and 2; bytes held here are used ahead of the next call's input.
         */
        private int tailLength;
        /**
         * Groups of 4 characters on the current line; writeNewline resets it to 0.
         */
        private int lineGroups;

        Encoder(int flags, byte[] output) {
            this.output = output;
            alphabet = (flags & URL_SAFE) == 0 ? ENCODE : ENCODE_WEBSAFE;
            doPadding = (flags & NO_PADDING) == 0;
            doNewline = (flags & NO_WRAP) == 0;
            doCr = (flags & CRLF) != 0;
        }

        @Override
        int maxOutputSize(int len) {
            // One extra group covers a tail carried in from the last call and one covers the final
            // short group; for len 57 that gives 21 groups, 84 characters, plus (21/19 + 2) * 2 =
            // 6 bytes for line ends.
            int groups = len / 3 + 2;
            return groups * 4 + (doNewline ? (groups / LINE_GROUPS + 2) * 2 : 0);
        }

        @Override
        boolean process(byte[] input, int offset, int len, boolean finish) {
            // Output always starts at index 0, so bytes from an earlier call are overwritten.
            int op = 0;
            int p = offset;
            int end = offset + len;
            // Counts carried tail bytes together with unread input, so a tail of 1 plus 2 new
            // bytes still forms a full group.
            while (tailLength + end - p >= 3) {
                int v = 0;
                for (int i = 0; i < 3; i++) {
                    // Takes the tail bytes first and then input bytes, packing three bytes
                    // big-endian into 24 bits.
                    v = (v << 8) | ((i < tailLength ? tail[i] : input[p++]) & 0xff);
                }
                // The tail can only be used by the first group of a call; after that every group
                // comes from input.
                tailLength = 0;
                op = writeGroup(v, 4, op);
                // After 19 groups, i.e. 76 characters, a line end is written and the count starts
                // again.
                if (doNewline && ++lineGroups == LINE_GROUPS) {
                    op = writeNewline(op);
                }
            }
            // At most 2 bytes are left here, because the loop above stops only when fewer than 3
            // remain.
            while (p < end) {
                tail[tailLength++] = input[p++];
            }
            if (finish) {
                if (tailLength > 0) {
                    // Missing bytes are zero, so one leftover byte gives 2 characters and two give
                    // 3 characters.
                    int v = (tail[0] & 0xff) << 16 | (tailLength > 1 ? (tail[1] & 0xff) << 8 : 0);
                    op = writeGroup(v, tailLength + 1, op);
                    // Pads up to 4 characters: two '=' after one leftover byte, one '=' after two.
                    for (int i = tailLength + 1; doPadding && i < 4; i++) {
                        output[op++] = '=';
                    }
                    tailLength = 0;
                    // Counts the short group so that the closing line end below is written for it.
                    lineGroups++;
                }
                // With wrapping on, a finished encoding ends with one line end, unless the last
                // full group had already ended a line; empty input writes nothing at all.
                if (doNewline && lineGroups > 0) {
                    op = writeNewline(op);
                }
            }
            outputLength = op;
            return true;
        }

        /** Writes the first count characters of the 24-bit group v. */
        private int writeGroup(int v, int count, int op) {
            for (int i = 0; i < count; i++) {
                // Character i takes bits 23-18, 17-12, 11-6 and 5-0 of v in turn, so a short count
                // writes only the leading characters.
                output[op++] = alphabet[(v >> (18 - 6 * i)) & 0x3f];
            }
            return op;
        }

        private int writeNewline(int op) {
            if (doCr) {
                output[op++] = '\r';
            }
            output[op++] = '\n';
            // Starts a new line count, so both the 19-group wrap and the final line end depend on
            // it.
            lineGroups = 0;
            return op;
        }
    }

    static final class Decoder extends Coder {
        /**
         * Both markers are negative, so any value of 0 or more in the table is a 6-bit digit.
         */
        private static final int SKIP = -1;
        private static final int EQUALS = -2;

        /**
         * Built from the encoder's alphabets, so encoding and decoding always agree on the
         * mapping.
         */
        private static final int[] DECODE = decodeTable(Encoder.ENCODE);
        private static final int[] DECODE_WEBSAFE = decodeTable(Encoder.ENCODE_WEBSAFE);

        /** States 0-3 count the characters of the current group; then: */
        private static final int ONE_PAD = 4;
        private static final int DONE = 5;
        private static final int ERROR = 6;

        private final int[] alphabet;
        /**
         * 0-3 are characters read in the current group; ONE_PAD, DONE and ERROR as listed above.
         */
        private int state;
        /**
         * Holds the digits of the current group, 6 bits per character and up to 24 bits.
         */
        private int value;

        Decoder(int flags, byte[] output) {
            this.output = output;
            alphabet = (flags & URL_SAFE) == 0 ? DECODE : DECODE_WEBSAFE;
        }

        private static int[] decodeTable(byte[] encode) {
            int[] table = new int[256];
            // Every byte not set below is skipped, so line breaks, spaces and the two characters
            // unique to the other alphabet are all ignored.
            Arrays.fill(table, SKIP);
            for (int i = 0; i < encode.length; i++) {
                // The alphabet bytes are all ASCII, so they are valid non-negative indexes.
                table[encode[i]] = i;
            }
            table['='] = EQUALS;
            return table;
        }

        @Override
        int maxOutputSize(int len) {
            // Three bytes per four characters, with slack for a short group.
            return len * 3 / 4 + 10;
        }

        /**
         * Characters outside the alphabet (line breaks, spaces) are skipped. Padding is optional,
         * but nothing but skipped characters may follow it.
         */
        @Override
        boolean process(byte[] input, int offset, int len, boolean finish) {
            // Output always starts at index 0, so bytes from an earlier call are overwritten.
            int op = 0;
            // Stops at the first error; later bytes are not read.
            for (int p = offset; p < offset + len && state != ERROR; p++) {
                // Masked so bytes above 127 index the table instead of going negative.
                int d = alphabet[input[p] & 0xff];
                if (d == SKIP) {
                    continue;
                }
                // A digit is taken only in states 0-3; a digit after any '=' falls through to the
                // error branch.
                if (d >= 0 && state < ONE_PAD) {
                    value = (value << 6) | d;
                    if (++state == 4) {
                        // Four characters give 24 bits, written as three bytes from high to low.
                        output[op++] = (byte) (value >> 16);
                        output[op++] = (byte) (value >> 8);
                        output[op++] = (byte) value;
                        state = 0;
                        value = 0;
                    }
                } else if (d == EQUALS && state == 2) {
                    // Two characters hold 12 bits; shifting by 4 keeps the top 8 as one byte, and
                    // a second '=' is then required.
                    output[op++] = (byte) (value >> 4);
                    state = ONE_PAD;
                } else if (d == EQUALS && state == 3) {
                    // Three characters hold 18 bits; shifting by 10 and by 2 gives two bytes and
                    // drops the 2 spare bits.
                    output[op++] = (byte) (value >> 10);
                    output[op++] = (byte) (value >> 2);
                    state = DONE;
                } else if (d == EQUALS && state == ONE_PAD) {
                    state = DONE;
                } else {
                    // Reached for '=' in states 0 or 1, a second '=' after DONE, and any digit
                    // after padding.
                    state = ERROR;
                }
            }
            // An unpadded short group is accepted at the end and flushed the same way as with
            // padding.
            if (finish && state != ERROR) {
                if (state == 2) {
                    output[op++] = (byte) (value >> 4);
                } else if (state == 3) {
                    output[op++] = (byte) (value >> 10);
                    output[op++] = (byte) (value >> 2);
                }
                // A single leftover character (6 bits) or one '=' with its pair missing is an
                // error; any other state is reset to 0 so the decoder can start a new input.
                state = state == 1 || state == ONE_PAD ? ERROR : 0;
                value = 0;
            }
            outputLength = op;
            // Once in ERROR the decoder stays there, so every later call also returns false.
            return state != ERROR;
        }
    }
}
