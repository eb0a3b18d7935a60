/*
 * Contract for work driven by player events, with start, stop and completion hooks and a stream of
 * PlayerTaskException, a subtype of Player.PlayerException.
 */
package jp.co.weltalin.gyao.foundation.player;

import io.reactivex.rxjava3.core.Observable;

public interface PlayerTask {

    void onPlayerEvent(Player.PlayerInfo info, int when);

    void start();

    void stop();

    void onCompleted();

    Observable<PlayerTaskException> error();

    class PlayerTaskException extends Player.PlayerException {
        public PlayerTaskException(String message) {
            super(message);
        }

        public PlayerTaskException(Throwable cause) {
            super(cause);
        }
    }
}
