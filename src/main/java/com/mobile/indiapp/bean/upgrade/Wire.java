/*
 * Encodes and decodes the protocol-buffer wire format used by the upgrade messages. Writer appends
 * tag/value pairs to an in-memory stream; each tag is the field number shifted left three bits
 * plus a wire type, 0 for varints and 2 for length-delimited data. Reader walks a byte array with
 * a cursor. Its next method reads and remembers a tag, and the caller must consume that field's
 * value with int32, bytes, string or skip before calling next again.
 */
package com.mobile.indiapp.bean.upgrade;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Protocol-buffer wire format (varints and length-delimited fields) for the upgrade messages.
 */
final class Wire {

    static final Charset UTF_8 = Charset.forName("UTF-8");

    private Wire() {
    }

    static final class Writer {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        /**
         * Writes seven bits per byte, least significant group first, and sets the high bit on
         * every byte except the last. For example, 300 becomes 0xAC 0x02.
         */
        private void varint(long value) {
            while ((value & ~0x7FL) != 0) {
                out.write((int) ((value & 0x7F) | 0x80));
                // The unsigned shift lets negative values finish after ten bytes instead of
                // looping forever.
                value >>>= 7;
            }
            out.write((int) value);
        }

        Writer string(int field, String value) {
            if (value != null) {
                bytes(field, value.getBytes(UTF_8));
            }
            return this;
        }

        Writer int32(int field, int value) {
            varint((field << 3) | 0);
            // The int is widened to long with its sign, so a negative value such as -1 takes ten
            // bytes.
            varint(value);
            return this;
        }

        Writer bytes(int field, byte[] value) {
            if (value != null) {
                // Writes the tag, then the byte count as a varint, then the bytes. For example,
                // field 5 gives tag 5<<3|2 = 42 (0x2A).
                varint((field << 3) | 2);
                varint(value.length);
                out.write(value, 0, value.length);
            }
            return this;
        }

        byte[] toByteArray() {
            return out.toByteArray();
        }
    }

    static final class Reader {
        private final byte[] data;
        private int pos;
        private int tag;

        Reader(byte[] data) {
            this.data = data;
        }

        /**
         * The field number of the next field, or 0 at the end.
         */
        int next() throws IOException {
            // At or past the end of the data it returns 0, which the parse loops treat as end of
            // message. A tag below 8, whose field number is 0, would also stop them.
            if (pos >= data.length) {
                return 0;
            }
            // The whole tag is kept because skip needs its low three bits, the wire type.
            tag = (int) varint();
            return tag >>> 3;
        }

        private long varint() throws IOException {
            long result = 0;
            int shift = 0;
            // Reads at most ten bytes, for shifts 0 through 63. If the continuation bit is still
            // set when the shift reaches 70, the varint is reported as malformed.
            while (shift < 64) {
                if (pos >= data.length) {
                    throw new IOException("Truncated message");
                }
                byte b = data[pos++];
                result |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
                shift += 7;
            }
            throw new IOException("Malformed varint");
        }

        int int32() throws IOException {
            return (int) varint();
        }

        byte[] bytes() throws IOException {
            // The length is cast to int, so a varint above Integer.MAX_VALUE may come out
            // negative; the check below rejects that case.
            int length = (int) varint();
            // A declared length that runs past the buffer is rejected before any copy is made.
            if (length < 0 || pos + length > data.length) {
                throw new IOException("Truncated message");
            }
            byte[] value = new byte[length];
            System.arraycopy(data, pos, value, 0, length);
            pos += length;
            return value;
        }

        String string() throws IOException {
            // Decodes the bytes as UTF-8, matching how Writer.string encodes them.
            return new String(bytes(), UTF_8);
        }

        /**
         * Discards the current field according to the wire type of the last tag read: a varint, 8
         * fixed bytes, a length-delimited block, or 4 fixed bytes. Group types 3 and 4, and any
         * other type, raise an IOException.
         */
        void skip() throws IOException {
            switch (tag & 7) {
                case 0:
                    varint();
                    break;
                case 1:
                    pos += 8;
                    break;
                case 2:
                    bytes();
                    break;
                case 5:
                    pos += 4;
                    break;
                default:
                    throw new IOException("Unknown wire type " + (tag & 7));
            }
        }
    }
}
