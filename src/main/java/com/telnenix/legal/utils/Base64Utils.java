package com.telnenix.legal.utils;

import android.util.Base64;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding) for {@link DesUtil}: encode writes one line
 * with no line breaks, decode reads that form (line breaks and other whitespace are skipped).
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
