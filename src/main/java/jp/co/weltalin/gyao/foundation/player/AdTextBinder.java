package jp.co.weltalin.gyao.foundation.player;

import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * Shows an ad player's texts: its media's title, the time left (polled every 500 ms) and its
 * length. Any of the three views may be missing.
 */
public class AdTextBinder {
    @Nullable
    private final TextView titleText;
    @Nullable
    private final TextView remainingText;
    @Nullable
    private final TextView durationText;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public AdTextBinder(@Nullable TextView titleText, @Nullable TextView remainingText, @Nullable TextView durationText) {
        this.titleText = titleText;
        this.remainingText = remainingText;
        this.durationText = durationText;
    }

    /** Binds the texts to the player, dropping the bindings to the one before. */
    public void attach(Player player) {
        disposables.clear();
        if (titleText != null) {
            titleText.setText(player.getContent().getTitle());
        }
        Observable<Integer> duration = player.getDurationMillis().map(d -> Math.max(d, 0));
        if (durationText != null) {
            disposables.add(duration.subscribe(d -> durationText.setText(TimeFormatKt.formatTime(d))));
        }
        if (remainingText != null) {
            disposables.add(Observable.interval(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .withLatestFrom(duration, (tick, d) -> d - Math.max(player.getPlaybackInfo().getCurrentTimeMillis(), 0))
                    .subscribe(left -> remainingText.setText(TimeFormatKt.formatTime(Math.max(left, 0)))));
        }
    }

    public void release() {
        disposables.clear();
    }
}
