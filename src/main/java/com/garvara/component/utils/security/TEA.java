/*
 * Encrypts and decrypts byte arrays with a key fixed at construction: encrypt pads, then chains
 * each block into the next, and decrypt undoes the chain, then checks and strips the padding. The
 * key words are the only state shared between calls; every call makes its own chain and output
 * arrays.
 */
package com.garvara.component.utils.security;

/**
 * TEA block cipher (64-bit blocks, 128-bit key, 32 cycles) in CBC mode with a zero IV. Data is
 * padded to whole blocks PKCS#7-style, so any length can be encrypted. The first 16 key bytes are
 * used; a shorter key is padded with zeros.
 */
public class TEA {

    private static final int DELTA = 0x9E3779B9;
    private static final int CYCLES = 32;
    private static final int BLOCK = 8;

    private final int[] key = new int[4];

    public TEA(byte[] key) {
        for (int i = 0; i < 16 && i < key.length; i++) {
            // Key bytes are packed big-endian, four per int: bytes 0 to 3 form key[0], with byte 0
            // as its top byte.
            this.key[i / 4] |= (key[i] & 0xff) << (24 - 8 * (i % 4));
        }
    }

    public byte[] encrypt(byte[] data) {
        // pad runs 1 to 8, never 0: a 5-byte input gets 3 bytes of value 3, a 16-byte input a
        // whole extra block of 8s, so decrypt can always read the count from the last byte.
        int pad = BLOCK - data.length % BLOCK;
        byte[] out = new byte[data.length + pad];
        System.arraycopy(data, 0, out, 0, data.length);
        for (int i = data.length; i < out.length; i++) {
            out[i] = (byte) pad;
        }
        int[] v = new int[2];
        int[] chain = new int[2];
        for (int off = 0; off < out.length; off += BLOCK) {
            // Each plaintext block is XORed with the previous ciphertext block before encryption;
            // chain starts at zero for the first block.
            v[0] = readInt(out, off) ^ chain[0];
            v[1] = readInt(out, off + 4) ^ chain[1];
            encryptBlock(v);
            // Encryption works in place on out, and the ciphertext is kept in chain for the next
            // block.
            writeInt(out, off, chain[0] = v[0]);
            writeInt(out, off + 4, chain[1] = v[1]);
        }
        return out;
    }

    /**
     * Throws IllegalArgumentException when the data is not whole blocks or the padding is wrong,
     * which is what a wrong key usually gives.
     */
    public byte[] decrypt(byte[] data) {
        if (data.length == 0 || data.length % BLOCK != 0) {
            throw new IllegalArgumentException("bad TEA data length " + data.length);
        }
        byte[] out = new byte[data.length];
        int[] v = new int[2];
        int[] chain = new int[2];
        for (int off = 0; off < data.length; off += BLOCK) {
            v[0] = readInt(data, off);
            v[1] = readInt(data, off + 4);
            decryptBlock(v);
            writeInt(out, off, v[0] ^ chain[0]);
            writeInt(out, off + 4, v[1] ^ chain[1]);
            // chain must hold this block's ciphertext, so it is read again from data because v now
            // holds plaintext.
            chain[0] = readInt(data, off);
            chain[1] = readInt(data, off + 4);
        }
        // The last byte gives the pad count; values outside 1 to 8, or pad bytes that differ, mean
        // corrupt data or another key.
        int pad = out[out.length - 1];
        if (pad < 1 || pad > BLOCK) {
            throw new IllegalArgumentException("bad TEA padding");
        }
        for (int i = out.length - pad; i < out.length; i++) {
            if (out[i] != pad) {
                throw new IllegalArgumentException("bad TEA padding");
            }
        }
        byte[] result = new byte[out.length - pad];
        System.arraycopy(out, 0, result, 0, result.length);
        return result;
    }

    private void encryptBlock(int[] v) {
        int v0 = v[0], v1 = v[1], sum = 0;
        for (int i = 0; i < CYCLES; i++) {
            sum += DELTA;
            // Each cycle mixes v1 into v0 and then the new v0 into v1, using key[0..1] and
            // key[2..3]; >>> keeps the right shift unsigned.
            v0 += ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
            v1 += ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
        }
        v[0] = v0;
        v[1] = v1;
    }

    private void decryptBlock(int[] v) {
        // sum starts at DELTA times 32, its value after the last encryption cycle with the same
        // int wrap-around, and the steps run in reverse order.
        int v0 = v[0], v1 = v[1], sum = DELTA * CYCLES;
        for (int i = 0; i < CYCLES; i++) {
            v1 -= ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
            v0 -= ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
            sum -= DELTA;
        }
        v[0] = v0;
        v[1] = v1;
    }

    private static int readInt(byte[] b, int off) {
        // Big-endian: the byte at off becomes the top eight bits.
        return (b[off] & 0xff) << 24 | (b[off + 1] & 0xff) << 16 | (b[off + 2] & 0xff) << 8 | (b[off + 3] & 0xff);
    }

    private static void writeInt(byte[] b, int off, int value) {
        b[off] = (byte) (value >>> 24);
        b[off + 1] = (byte) (value >>> 16);
        b[off + 2] = (byte) (value >>> 8);
        b[off + 3] = (byte) value;
    }
}
