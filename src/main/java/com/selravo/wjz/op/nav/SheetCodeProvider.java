/*
 * Returns a 32-character code for a sheet id, looking first in an in-memory map, then in the
 * persistent store, and otherwise generating one. A generated code starts from the device id for
 * sheet 0, or from the id followed by "WJZ", and is padded with random letters and digits. Each
 * generated code is saved to the store and the map, so later calls and later runs return the same
 * value.
 */
package com.selravo.wjz.op.nav;

import android.content.Context;
import android.text.TextUtils;

import com.selravo.wjz.op.data.SheetCodeStore;
import com.selravo.wjz.utils.DeviceInfo;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;

public class SheetCodeProvider {
    private SheetCodeStore sheetCodeStore;
    private Random random;
    private Context context;
    /**
     * Only non-empty codes are put here, so a hit can be returned without checking the store.
     */
    private HashMap<Long, String> idCache = new HashMap<>();

    public SheetCodeProvider(Context context, SheetCodeStore sheetCodeStore) {
        this.sheetCodeStore = sheetCodeStore;
        this.context = context;
        // SecureRandom supplies the random padding characters.
        random = new SecureRandom();
    }

    public String getSheetCode(long sheetId) {
        String sheetCode;
        if (idCache.containsKey(sheetId)) {
            sheetCode = idCache.get(sheetId);
        } else {
            sheetCode = sheetCodeStore.getCode(sheetId);
            if (!TextUtils.isEmpty(sheetCode)) {
                idCache.put(sheetId, sheetCode);
            } else {
                StringBuilder builder = new StringBuilder();
                if (sheetId == 0) {
                    builder.append(DeviceInfo.getDeviceId());
                } else {
                    // For example, sheet 42 gives "42WJZ" (5 characters), which padToLength
                    // extends with 27 random characters.
                    builder.append(String.valueOf(sheetId)).append("WJZ");
                }
                sheetCode = padToLength(builder.toString(), 32);
                // Saving before caching makes the generated code survive restarts, so the store
                // returns it next time.
                sheetCodeStore.saveCode(sheetId, sheetCode);
                idCache.put(sheetId, sheetCode);
            }
        }

        return sheetCode;
    }

    /**
     * An empty input becomes fully random; an input at or above the length is returned unchanged,
     * not cut.
     */
    private String padToLength(String s, int length) {
        if (TextUtils.isEmpty(s)) {
            s = randomString(length);
        } else if (s.length() < length) {
            s = new StringBuilder(s).append(randomString(length - s.length())).toString();
        }
        return s;
    }

    private String randomString(int len) {
        // padToLength only calls this with a positive length, so the null branch is not reached
        // from there.
        if (len == 0) return null;
        String originalStr = "aAbBcCdDeEfFgGhHiIjJkKlLmMnNoOpPqQrRsStTuUvVwWxXyYzZ" +
                "0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            // The alphabet has 62 characters, so nextInt gives an index from 0 to 61.
            int index = random.nextInt(originalStr.length());
            sb.append(originalStr.charAt(index));
        }
        return sb.toString();
    }
}
