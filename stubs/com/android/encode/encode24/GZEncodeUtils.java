// Stand-in for the maker's request-body encoder (com.android.encode.encode24.GZEncodeUtils): a plain pass-through,
// it encodes and decodes nothing.
package com.android.encode.encode24;

public final class GZEncodeUtils {

    private GZEncodeUtils() {
    }

    public static String aEn3(String value) {
        return value;
    }

    public static String aDe3(String value) {
        return value;
    }
}
