// Stand-in: the app's repacked commons-lang3 StringUtils is not served; these hand on to org.apache.commons.lang3.StringUtils.
package org.apache.commons.lang3.repacked;

/**
 * Passes each check unchanged to org.apache.commons.lang3.StringUtils, so results match that
 * library.
 */
public class StringUtils {
    public static boolean isBlank(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isBlank(cs);
    }

    public static boolean isNotBlank(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isNotBlank(cs);
    }

    public static boolean isEmpty(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isEmpty(cs);
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isNotEmpty(cs);
    }

    public static boolean startsWithAny(CharSequence cs, CharSequence... prefixes) {
        return org.apache.commons.lang3.StringUtils.startsWithAny(cs, prefixes);
    }
}
