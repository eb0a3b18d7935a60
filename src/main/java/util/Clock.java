package util;

/**
 * Current time for token expiry checks, in epoch seconds: the unit of a token's exp claim and of
 * the HTTP Date the SDK reads.
 */
public final class Clock {
    private Clock() {
    }

    public static long now() {
        return System.currentTimeMillis() / 1000L;
    }
}
