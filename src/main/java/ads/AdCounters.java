/*
 * Plain mutable holder of six ad counts that callers overwrite through setters; all start at zero,
 * and nothing here increments them or keeps them consistent with each other.
 */
package ads;

public class AdCounters {

    private int played;
    private int requested;
    private int dropped;
    private int finished;
    private int failed;
    private int stalled;

    public AdCounters() {
        played = 0;
        requested = 0;
        dropped = 0;
        finished = 0;
        failed = 0;
        stalled = 0;
    }

    /**
     * Derived rather than stored: requested 5 and dropped 2 gives 3. It goes negative if dropped
     * is set above requested, since neither setter checks the other.
     */
    public int getAvailable() {
        return requested - dropped;
    }

    public int getFailed() {
        return failed;
    }

    public int getStalled() {
        return stalled;
    }

    public int getRequested() {
        return requested;
    }

    public int getPlayed() {
        return played;
    }

    public int getFinished() {
        return finished;
    }

    public int getDropped() {
        return dropped;
    }

    public void setFailed(int count) {
        failed = count;
    }

    public void setStalled(int count) {
        stalled = count;
    }

    public void setRequested(int count) {
        requested = count;
    }

    public void setPlayed(int count) {
        played = count;
    }

    public void setFinished(int count) {
        finished = count;
    }

    public void setDropped(int count) {
        dropped = count;
    }
}
