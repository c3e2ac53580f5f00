package com.lanrovan.lib.common.security;

import com.selravo.wjz.utils.CryptoUtils;

/**
 * MD5 of a text as 32 lower-case hex digits (the app's {@link CryptoUtils#encode(String)}).
 */
public class HashUtil {

    public static String hash(String text) {
        return CryptoUtils.encode(text);
    }

    public static String digest(String text) {
        return hash(text);
    }
}
