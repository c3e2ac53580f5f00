package com.lanrovan.lib.common.codec;

import android.util.Base64;

/**
 * Base64 text of bytes; flags as android.util.Base64 (0 = DEFAULT).
 */
public class DataEncoder {

    public static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }
}
