package view;

import androidx.annotation.Nullable;

import controller.PlayerController;

/** A view hosting a player controller, which it can give up (to show it elsewhere) and take back. */
public interface PlayerView {
    void attachPlayerController();

    @Nullable
    PlayerController getController();
}
