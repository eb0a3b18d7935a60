/*
 * Drives a progress bar and a title label from the latest player, on top of the controls set up by
 * PlayerControlsBinder. bindViews initializes the parent first. It then sets the bar's maximum
 * from each player's duration and moves the bar to the position polled every 500 ms. An optional
 * AdTextBinder is attached to each bound player and released with the presenter.
 */
package jp.co.weltalin.gyao.foundation.player;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class PlayerProgressPresenter extends PlayerControlsBinder {

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    private final AdTextBinder listener;

    public PlayerProgressPresenter(@Nullable AdTextBinder listener) {
        this.listener = listener;
    }

    private void bindProgressBar(ProgressBar progressView) {
        // switchOnNext drops the previous player's duration stream whenever a new player arrives.
        disposables.add(
                Observable.switchOnNext(getPlayerObservable().map(Player::getDurationMillis))
                        .subscribe(progressView::setMax)
        );

        // Polls the current position of the latest player every 500 ms
        Observable<Integer> progressObservable = Observable.interval(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .withLatestFrom(playerSubject, (l, player) -> player)
                .filter(player -> player != null)
                .map(player -> player.getPlaybackInfo().getCurrentTimeMillis())
                .map(progress -> progress == -1 ? 0 : progress);

        // Ticks before any player is set are dropped, and a position of -1 becomes 0. One animator
        // is reused: each tick retargets it to the new position and restarts it from the bar's
        // current value over 500 ms, matching the poll period so each move lasts until the next
        // tick.
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressView, "progress", 0);
        progressAnimator.setDuration(500);
        progressAnimator.setInterpolator(new LinearInterpolator());

        disposables.add(
                progressObservable
                        .subscribe(progress -> {
                            progressAnimator.setIntValues(progress);
                            progressAnimator.start();
                        })
        );
    }

    private void bindTitle(TextView titleView) {
        disposables.add(
                getPlayerObservable()
                        .map(player -> player.getContent().getTitle())
                        .subscribe(titleView::setText)
        );
    }

    @Override
    public void bindPlayer(Player player) {
        // The parent binding runs before the listener sees the player.
        super.bindPlayer(player);
        if(listener != null) {
            listener.attach(player);
        }
    }

    public void bindViews(View rootView, View touchView, ToggleButton playView, ViewStub bufferingView, ProgressBar progressView, TextView titleView, List<Observable<Boolean>> additionalVisibilitySources) {
        super.initialize(rootView, touchView, playView, bufferingView, additionalVisibilitySources);
        bindProgressBar(progressView);
        bindTitle(titleView);
    }

    @Override
    public void release() {
        super.release();
        // Ends this class's own subscriptions after the parent's release, then releases the
        // listener if one was given.
        disposables.dispose();
        if(listener != null)
            listener.release();
    }
}
