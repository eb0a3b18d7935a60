package jp.co.weltalin.gyao.foundation.player;

import java.util.List;

/** A player that runs tasks beside its playback (checks, beacons). */
public interface ScreenRequest {
    List<PlayerTask> getTasks();
}
