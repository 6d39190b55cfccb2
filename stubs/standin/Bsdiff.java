/*
 * diff() compresses the control triple, the differences and an empty extra block with bzip2(), and
 * off() writes each header number as eight little-endian bytes with the sign in the top bit.
 * bzip2() checksums each chunk before rle() and block() encode it, and Bits packs all output most
 * significant bit first.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Comparator;

/*
 * Part of the stand-in store server (StoreServer): makes the "BSDIFF40" patches it serves for
 * incremental updates, which the app's native bspatch (src/main/jni/ppapkpatchso.c) applies.
 * The patch is one control entry: every byte of the new file as a difference to the byte at the
 * same place in the old one (mostly zeros between two builds of an app), no extra bytes. Its
 * blocks are bzip2 streams, written by the small encoder below (run-length, Burrows-Wheeler,
 * move-to-front, fixed-length Huffman codes): valid bzip2, compact enough for these files.
 */
final class Bsdiff {

    private Bsdiff() {
    }

    static byte[] diff(byte[] oldFile, byte[] newFile) {
        byte[] diff = new byte[newFile.length];
        // Bytes past the end of the old file are differenced against zero, so they reach the diff
        // block unchanged. bsdiff proper usually puts such unmatched bytes in the extra block;
        // bspatch adds an old byte only where one exists, so both forms apply.
        for (int i = 0; i < diff.length; i++) diff[i] = (byte) (newFile[i] - (i < oldFile.length ? oldFile[i] : 0));
        ByteArrayOutputStream ctrl = new ByteArrayOutputStream();
        ctrl.writeBytes(off(newFile.length));
        ctrl.writeBytes(off(0));
        ctrl.writeBytes(off(0));
        byte[] c = bzip2(ctrl.toByteArray()), d = bzip2(diff), e = bzip2(new byte[0]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("BSDIFF40".getBytes());
        out.writeBytes(off(c.length));
        out.writeBytes(off(d.length));
        out.writeBytes(off(newFile.length));
        out.writeBytes(c);
        out.writeBytes(d);
        out.writeBytes(e);
        return out.toByteArray();
    }

    private static byte[] off(long v) {
        byte[] b = new byte[8];
        long y = Math.abs(v);
        for (int i = 0; i < 8; i++, y >>>= 8) b[i] = (byte) y;
        if (v < 0) b[7] |= (byte) 0x80;
        return b;
    }

    // ---------------------------------------------------------------- bzip2

    private static final int[] CRC = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int c = i << 24;
            for (int k = 0; k < 8; k++) c = (c & 0x80000000) != 0 ? (c << 1) ^ 0x04c11db7 : c << 1;
            CRC[i] = c;
        }
    }

    private static final class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int buf, n;

        void put(int count, long value) {
            for (int i = count - 1; i >= 0; i--) {
                buf = buf << 1 | (int) (value >>> i & 1);
                if (++n == 8) {
                    out.write(buf);
                    buf = n = 0;
                }
            }
        }

        byte[] finish() {
            if (n > 0) out.write(buf << (8 - n));
            return out.toByteArray();
        }
    }

    static byte[] bzip2(byte[] data) {
        Bits bits = new Bits();
        bits.put(8, 'B');
        bits.put(8, 'Z');
        bits.put(8, 'h');
        bits.put(8, '9');
        int combined = 0, pos = 0;
        while (pos < data.length) {
            int end = Math.min(data.length, pos + 400000);   // RLE output stays within one 900k block
            int crc = -1;
            for (int i = pos; i < end; i++) crc = (crc << 8) ^ CRC[(crc >>> 24) ^ (data[i] & 0xff)];
            crc = ~crc;
            combined = (combined << 1 | combined >>> 31) ^ crc;
            block(bits, rle(data, pos, end), crc);
            pos = end;
        }
        bits.put(48, 0x177245385090L);
        bits.put(32, combined & 0xffffffffL);
        return bits.finish();
    }

    /** The first run-length stage: runs of 4 to 255 equal bytes become 4 bytes and a count. */
    private static byte[] rle(byte[] data, int from, int to) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = from; i < to; ) {
            int run = 1;
            while (i + run < to && run < 255 && data[i + run] == data[i]) run++;
            if (run < 4) {
                out.write(data, i, run);
            } else {
                out.write(data, i, 4);
                out.write(run - 4);
            }
            i += run;
        }
        return out.toByteArray();
    }

    private static void block(Bits bits, byte[] b, int crc) {
        int n = b.length;
        Integer[] rot = new Integer[n];
        for (int i = 0; i < n; i++) rot[i] = i;
        Arrays.sort(rot, new Comparator<Integer>() {
            @Override
            public int compare(Integer x, Integer y) {
                for (int k = 0; k < n; k++) {
                    int d = (b[(x + k) % n] & 0xff) - (b[(y + k) % n] & 0xff);
                    if (d != 0) return d;
                }
                return 0;
            }
        });
        int origPtr = 0;
        byte[] last = new byte[n];
        boolean[] inUse = new boolean[256];
        for (int i = 0; i < n; i++) {
            if (rot[i] == 0) origPtr = i;
            last[i] = b[(rot[i] + n - 1) % n];
            inUse[last[i] & 0xff] = true;
        }
        int[] seqToUnseq = new int[256], unseqToSeq = new int[256];
        int nInUse = 0;
        for (int i = 0; i < 256; i++) if (inUse[i]) { unseqToSeq[i] = nInUse; seqToUnseq[nInUse++] = i; }
        int eob = nInUse + 1, alphaSize = nInUse + 2;
        // move-to-front, with zero runs as RUNA (0) / RUNB (1)
        int[] syms = new int[n * 2 + 1];
        int ns = 0, zeros = 0;
        int[] mtf = new int[nInUse];
        for (int i = 0; i < nInUse; i++) mtf[i] = i;
        for (int i = 0; i <= n; i++) {
            int j = -1;
            if (i < n) {
                int s = unseqToSeq[last[i] & 0xff];
                for (j = 0; mtf[j] != s; j++) { }
                System.arraycopy(mtf, 0, mtf, 1, j);
                mtf[0] = s;
            }
            if (j == 0) {
                zeros++;
                continue;
            }
            if (zeros > 0) {
                zeros--;
                while (true) {
                    syms[ns++] = zeros & 1;
                    if (zeros < 2) break;
                    zeros = (zeros - 2) / 2;
                }
                zeros = 0;
            }
            if (j > 0) syms[ns++] = j + 1;
        }
        syms[ns++] = eob;
        int len = Math.max(1, 32 - Integer.numberOfLeadingZeros(alphaSize - 1));
        bits.put(48, 0x314159265359L);
        bits.put(32, crc & 0xffffffffL);
        bits.put(1, 0);
        bits.put(24, origPtr);
        int ranges = 0;
        for (int r = 0; r < 16; r++) for (int k = 0; k < 16; k++) if (inUse[r * 16 + k]) ranges |= 0x8000 >> r;
        bits.put(16, ranges);
        for (int r = 0; r < 16; r++) {
            if ((ranges & 0x8000 >> r) == 0) continue;
            for (int k = 0; k < 16; k++) bits.put(1, inUse[r * 16 + k] ? 1 : 0);
        }
        int nSelectors = (ns + 49) / 50;
        // Two tables are written, all of one length, and every selector picks table 0. The bzip2
        // format rejects fewer than two tables; bzip2 itself picks two to six tables with fitted
        // code lengths.
        bits.put(3, 2);
        bits.put(15, nSelectors);
        for (int i = 0; i < nSelectors; i++) bits.put(1, 0);
        for (int t = 0; t < 2; t++) {
            bits.put(5, len);
            for (int i = 0; i < alphaSize; i++) bits.put(1, 0);
        }
        for (int i = 0; i < ns; i++) bits.put(len, syms[i]);
    }
}
