package com.selravo.wjz.utils;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

/**
 * Digests and encodings of strings.
 */
public class StringCodec {

    /**
     * The MD5 of the text as 32 lower-case hex digits.
     */
    public static String hash(String text) {
        return CryptoUtils.encode(text);
    }

    /**
     * The number that a hex text stands for.
     */
    public static BigInteger toNumber(String hex) {
        return new BigInteger(hex, 16);
    }

    /**
     * The text's UTF-8 bytes in Base64, on one line.
     */
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
