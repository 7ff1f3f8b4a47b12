/*
 * Builds log tags from class names. For example, a 30-character simple name keeps its first 23
 * characters, and shorter names pass unchanged.
 */
package me.welretor.util;

public final class LogUtils {

    private static final int MAX_TAG_LENGTH = 23;

    private LogUtils() {
    }

    /**
     * The class's simple name, cut to the 23 characters a log tag may have.
     */
    public static String getTag(Class<?> cls) {
        String name = cls.getSimpleName();
        return name.length() > MAX_TAG_LENGTH ? name.substring(0, MAX_TAG_LENGTH) : name;
    }
}
