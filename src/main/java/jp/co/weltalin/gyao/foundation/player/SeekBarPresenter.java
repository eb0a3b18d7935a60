/*
 * Keeps a seek bar and two time labels in step with the latest player, and turns a finished drag
 * into a seek. bindControls creates a seeking flag, starting false, and a stream of bar change
 * events. It passes the flag to the parent as an extra visibility source and wires both streams.
 * Only then does it install the listener that feeds them, so no event goes out before the
 * subscriptions exist.
 */
package jp.co.weltalin.gyao.foundation.player;

import android.view.View;
import android.view.ViewStub;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import widgetevents.SeekBarChangeEvent;

public class SeekBarPresenter extends PlayerControlsBinder {

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The pair holds the current position, then the duration; with 30000 and 90000 the right label
     * gets formatTime(-60000).
     */
    private void updateSeekBarTexts(TextView leftText, TextView rightText, SeekBar seekBar, org.javatuples.Pair<Integer, Integer> pair) {
        leftText.setText(TimeFormatKt.formatTime(pair.getValue0()));
        // Remaining time, shown as current minus duration
        rightText.setText(TimeFormatKt.formatTime(pair.getValue0() - pair.getValue1()));
        seekBar.setProgress(pair.getValue0());
    }

    private void bindSeekBar(TextView leftTextView, TextView rightTextView, SeekBar seekBarView, Observable<Boolean> seeking, Observable<SeekBarChangeEvent> seekChangeEventObservable) {
        // A duration of -1 becomes 0, giving the bar a maximum of 0.
        Observable<Integer> durationMillis = Observable.switchOnNext(getPlayerObservable().map(Player::getDurationMillis))
                .map(progress -> progress == -1 ? 0 : progress);
        disposables.add(
                durationMillis.subscribe(seekBarView::setMax)
        );

        // Polls the player's position every 500 ms on the main thread; ticks before any player is
        // set are dropped, and -1 becomes 0.
        Observable<Integer> progressObservable = Observable.interval(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .withLatestFrom(playerSubject, (l, player) -> player)
                .filter(player -> player != null)
                .map(player -> player.getPlaybackInfo().getCurrentTimeMillis())
                .map(progress -> progress == -1 ? 0 : progress);

        // While the user drags the seek bar its position is shown instead of the player's
        Observable<Integer> currentSecondsProgressObservable = Observable.switchOnNext(seeking.map(seeking2 -> seeking2 ? seekChangeEventObservable.map(SeekBarChangeEvent::progress) : progressObservable));

        // Nothing is shown until a duration has been emitted, since withLatestFrom drops values
        // that arrive earlier.
        disposables.add(
                currentSecondsProgressObservable
                        .withLatestFrom(durationMillis, org.javatuples.Pair::with)
                        .subscribe(seconds -> updateSeekBarTexts(leftTextView, rightTextView, seekBarView, seconds))
        );
    }

    /**
     * Each false from the flag seeks the latest player to the progress of the last change event.
     * The initial false is dropped because no player and event pair exists yet. Change events from
     * setProgress calls also update that pair.
     */
    private void bindSeekEvents(Observable<Boolean> seeking, Observable<SeekBarChangeEvent> seekChangeEventObservable) {
        disposables.add(
                seeking
                        .filter(seeking2 -> !seeking2)
                        .withLatestFrom(
                                Observable.combineLatest(getPlayerObservable(), seekChangeEventObservable, org.javatuples.Pair::with),
                                (seeking2, pair) -> pair
                        )
                        .subscribe(pair -> pair.getValue0().seekTo(pair.getValue1().progress()))
        );
    }

    @Override
    public void release() {
        super.release();
        disposables.dispose();
    }

    public void bindControls(View rootView, View touchView, ToggleButton playView, ViewStub bufferingView, TextView leftText, TextView rightText, SeekBar seekBar) {
        PublishSubject<SeekBarChangeEvent> seekChangeEventObservable = PublishSubject.create();
        // Starting false makes the display begin with the polled position.
        BehaviorSubject<Boolean> seekingObservable = BehaviorSubject.createDefault(false);
        List<Observable<Boolean>> additionalVisibility = new ArrayList<>();
        additionalVisibility.add(seekingObservable);
        super.initialize(rootView, touchView, playView, bufferingView, additionalVisibility);

        bindSeekEvents(seekingObservable, seekChangeEventObservable);
        bindSeekBar(leftText, rightText, seekBar, seekingObservable, seekChangeEventObservable);

        // onProgressChanged forwards every change, including ones from setProgress, while the
        // tracking callbacks flip the flag that switches the display and triggers the seek.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekChangeEventObservable.onNext(new SeekBarChangeEvent(seekBar, progress, fromUser));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekingObservable.onNext(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekingObservable.onNext(false);
            }
        });
    }
}
