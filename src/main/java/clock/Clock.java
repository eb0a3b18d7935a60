package clock;

/**
 * Source of the current time, so timing can be replaced in tests.
 */
public interface Clock {
    long currentTimeMillis();
}
