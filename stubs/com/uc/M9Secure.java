/*
 * Stand-in for UC's native "m9" encoder (com.uc.M9Secure), which no registry serves. It is plain:
 * m9Encode() returns the bytes unchanged.
 */
package com.uc;

public final class M9Secure {

    private M9Secure() {
    }

    public static byte[] m9Encode(byte[] data) {
        return data;
    }
}
