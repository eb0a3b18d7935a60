package yid;

import androidx.annotation.NonNull;

import java.util.regex.Pattern;

/**
 * Format check of a yid: 1 to 64 ASCII letters, digits or underscores. It says nothing about
 * whether the yid is logged in.
 */
public class YidValidator {
    private static final Pattern YID_PATTERN = Pattern.compile("[A-Za-z0-9_]{1,64}");

    private final String yid;

    public YidValidator(@NonNull String yid) {
        this.yid = yid;
    }

    public boolean isValid() {
        return YID_PATTERN.matcher(yid).matches();
    }
}
