package vast;

import android.util.Pair;

/**
 * The offset of a VAST progress tracking event: a time ("HH:MM:SS" or "HH:MM:SS.mmm") or a
 * percentage ("25%"). {@link #getOffset()} pairs the offset text with its value: milliseconds for
 * a time, percent for a percentage, -1 when the text is neither.
 */
public class ProgressOffset {
    /** Offset given as a time. */
    public static final int TYPE_TIME = 1;
    /** Offset given as a percentage of the duration. */
    public static final int TYPE_PERCENT = 2;

    private final Pair<String, Long> offset;
    private final int type;

    public ProgressOffset(String offset) {
        String text = offset == null ? "" : offset.trim();
        if (text.endsWith("%")) {
            type = TYPE_PERCENT;
            this.offset = new Pair<>(offset, parsePercent(text.substring(0, text.length() - 1)));
        } else {
            type = TYPE_TIME;
            this.offset = new Pair<>(offset, VastUtils.parseDuration(text).second);
        }
    }

    public Pair<String, Long> getOffset() {
        return offset;
    }

    public int getType() {
        return type;
    }

    private static long parsePercent(String number) {
        try {
            long value = Math.round(Double.parseDouble(number.trim()));
            return value >= 0 && value <= 100 ? value : -1L;
        } catch (NumberFormatException e) {
            return -1L;
        }
    }
}
