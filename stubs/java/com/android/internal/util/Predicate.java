package com.android.internal.util;

/**
 * Stand-in for the platform's hidden Predicate interface (gone from Android 35's android-all),
 * which ACRA 4.9's IOUtils was built against.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
