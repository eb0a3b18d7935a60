package jp.co.weltalin.yconnect.core.util;

/**
 * String checks of the older login SDK classes.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null and for "". */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
