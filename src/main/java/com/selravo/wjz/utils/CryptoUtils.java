package com.selravo.wjz.utils;

import com.selravo.wjz.api.ApiConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests used for file names, and the addresses of the app's server images.
 */
public class CryptoUtils {

    private static final CryptoUtils instance = new CryptoUtils();

    public static CryptoUtils getInstance() {
        return instance;
    }

    /**
     * The address of a server image; type 1 is a sheet cover.
     */
    public String buildImageUrl(int type, String name) {
        return (type == 1 ? ApiConfig.sheetTransparentUrl : ApiConfig.ossFileHost) + name;
    }

    /**
     * The image cache's key of that image: its address, as the image loader keys by address.
     */
    public String buildKey(int type, String name) {
        return buildImageUrl(type, name);
    }

    /**
     * The MD5 of the text as 32 lower-case hex digits.
     */
    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
