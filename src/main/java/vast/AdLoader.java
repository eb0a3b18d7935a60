package vast;

/**
 * A progress offset of an ad of known duration (milliseconds). An offset at or past the end of
 * the ad (a time of at least the duration, or 100%) is reached when playback completes.
 */
public class AdLoader extends ProgressOffset {
    private final long durationMs;

    public AdLoader(String offset, long durationMs) {
        super(offset);
        this.durationMs = durationMs;
    }

    public boolean isAtEnd() {
        long value = getOffset().second;
        if (getType() == TYPE_PERCENT) {
            return value == 100L;
        }
        return durationMs > 0 && value >= durationMs;
    }
}
