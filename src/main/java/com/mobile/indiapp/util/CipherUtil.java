/*
 * Computes MD5 hex digests of byte arrays and files, and runs AES both ways with one fixed key and
 * IV; a string helper returns Base64 text. Every public method returns null instead of throwing,
 * so null means the input was null or the operation failed.
 */
package com.mobile.indiapp.util;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashes and the AES-128 (CBC, PKCS5 padding) cipher used for request bodies, statistics files
 * and uploaded logs.
 */
public class CipherUtil {

    private static final byte[] AES_KEY = "MogenStoreAesKey".getBytes();

    /**
     * The IV must be exactly one 16-byte AES block; any other length makes init throw, and every
     * aes call then returns null.
     */
    private static final byte[] AES_IV = "MogenStoreAesIv0".getBytes();

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each byte gives two hex digits, high nibble first; the mask drops the sign bits the
            // shift carries, so byte -1 (0xff) gives "ff".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * MD5 of the bytes as 32 lower-case hex characters.
     */
    public static String hashString(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toHex(md.digest(data));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * MD5 of a file as lower-case hex, or null when it can't be read.
     */
    public static String getFileMd5(String path) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int len;
            // Reads 8 KB at a time, so large files are hashed without loading them whole.
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            return null;
        } finally {
            // The stream is closed on every path, including a missing file, where in is still
            // null.
            FileUtils.closeQuietly(in);
        }
    }

    private static byte[] aes(int mode, byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            // A new Cipher per call lets several threads use this at once, since a Cipher instance
            // holds state.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(AES_KEY, "AES"), new IvParameterSpec(AES_IV));
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Bad padding on decrypt, e.g. from truncated input, ends here as null.
            return null;
        }
    }

    public static byte[] aesEncrypt(byte[] data) {
        return aes(Cipher.ENCRYPT_MODE, data);
    }

    public static byte[] aesDecrypt(byte[] data) {
        return aes(Cipher.DECRYPT_MODE, data);
    }

    /**
     * AES-encrypts the UTF-8 text and returns it as Base64 without line breaks.
     */
    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] data = aesEncrypt(text.getBytes("UTF-8"));
            // NO_WRAP leaves out the line breaks that Base64.DEFAULT inserts every 76 characters.
            return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
