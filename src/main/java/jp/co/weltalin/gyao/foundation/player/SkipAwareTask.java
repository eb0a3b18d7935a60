package jp.co.weltalin.gyao.foundation.player;

/** A player task that must know when the user skipped the ad it follows. */
public interface SkipAwareTask extends PlayerTask {
    void setSkipped(boolean skipped);
}
