/*
 * Drives a player's on-screen controls from RxJava streams. Touches, extra visibility conditions
 * and the current player's status decide when the controls view fades out or reappears, what the
 * play toggle shows and when a buffering indicator appears. setPlayer pushes players into a
 * BehaviorSubject, and every status stream switches to the newest player. initialize stores the
 * views, appends the touch stream to the condition list and then subscribes everything; it
 * inflates the buffering stub, so it can run only once per stub. release disposes all
 * subscriptions and the auto-hide timer.
 */
package jp.co.weltalin.gyao.foundation.player;

import foundation.codec.gzip.Optional;

import android.annotation.SuppressLint;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ToggleButton;

import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlayerControlsBinder implements PlayerBinding {
    private View touchTarget;
    private View controlsView;
    private ToggleButton playToggle;
    private ViewStub bufferingStub;

    /**
     * Fades from full to zero alpha over the duration set in bindListeners; an AlphaAnimation
     * alone leaves visibility unchanged and restores alpha when it ends, so the listener sets the
     * controls view INVISIBLE on end.
     */
    private final AlphaAnimation fadeAnimation = new AlphaAnimation(1f, 0f);

    /**
     * A BehaviorSubject replays the latest player to late subscribers, so streams built in
     * initialize still get a player set earlier; it is empty until setPlayer is called.
     */
    protected BehaviorSubject<Player> playerSubject = BehaviorSubject.create();

    private List<Observable<Boolean>> visibilityConditions = new ArrayList<>();
    /**
     * merge over an Iterable reads the list when it is subscribed, not when it is built, so
     * conditions must be added before bindListeners and scheduleAutoHide subscribe; initialize
     * keeps that order.
     */
    private Observable<Boolean> combinedConditions = Observable.merge(visibilityConditions);

    /**
     * Emits true while a finger is down or moving and false on any other touch action, such as
     * release or cancel.
     */
    private PublishSubject<Boolean> userActivitySubject = PublishSubject.create();

    private final PublishSubject<Boolean> visibilitySubject = PublishSubject.create();

    private final CompositeDisposable animationDisposables = new CompositeDisposable();

    private final CompositeDisposable controlsDisposables = new CompositeDisposable();

    private Disposable timerDisposable = Disposable.empty();

    /**
     * Declared after playerSubject because this initializer reads it; moving it above would hit a
     * null subject.
     */
    private Observable<Boolean> playbackFlag = Observable.switchOnNext(getPlayerObservable().map(Player::canHideControls));

    private void bindListeners() {
        controlsDisposables.clear();
        fadeAnimation.setDuration(300);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getControlsView(PlayerControlsBinder.this).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing
            }
        });

        // Each false from any condition, such as a finger lifting, runs toggleControls, but only
        // if the current player allows hiding; the played value is the latest canHideControls
        // flag, and a false one is filtered out.
        controlsDisposables.add(combinedConditions
                .filter((active) -> !active)
                .map((visible) -> !visible)
                .withLatestFrom(playbackFlag, (cond, playback) -> playback)
                .filter((playback) -> playback)
                .subscribe((v) -> toggleControls()));
        scheduleAutoHide();

        // Whenever the current player reports that controls cannot be hidden, hideControls makes
        // the controls view visible again.
        controlsDisposables.add(playbackFlag.filter((playback) -> !playback)
                .subscribe((playback) -> hideControls()));
    }

    private void bindPlayToggle(Observable<Player.Status> playerStatus) {
        // Keeps the toggle checked exactly while the status is PLAYING.
        animationDisposables.add(playerStatus
                .map((status) -> status == Player.Status.PLAYING)
                .subscribe(playToggle::setChecked));

        // A click reads the status at click time, so a click while PLAYING pauses and any other
        // status starts; clicks before any status is known are dropped.
        animationDisposables.add(RxView.clicks(playToggle)
                .withLatestFrom(playerStatus, (unit, status) -> status == Player.Status.PLAYING)
                .subscribe((playing) -> applyPlayState(playing)));

        // The toggle stays VISIBLE except while BUFFERING, when it becomes INVISIBLE and keeps its
        // layout space.
        animationDisposables.add(playerStatus
                .map((status) -> status != Player.Status.BUFFERING)
                .subscribe(RxView.visibility(playToggle, View.INVISIBLE)));
    }

    private void bindBuffering(Observable<Player.Status> playerStatus) {
        bufferingStub.inflate();

        // switchMap drops the pending delayed true as soon as the next status arrives, so short
        // stalls never show the indicator: BUFFERING at 0 ms then PLAYING at 400 ms shows nothing,
        // while BUFFERING held for 1000 ms shows it.
        Observable<Boolean> bufferingShown = playerStatus
                .switchMap((status) -> status == Player.Status.BUFFERING
                        ? Observable.just(true)
                                .delay(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()) // add delay
                        : Observable.<Boolean>empty());

        // Any non-buffering status hides the indicator at once, which also covers the case where
        // the delayed true already fired.
        Observable<Boolean> bufferingHidden = playerStatus
                .filter((status) -> status != Player.Status.BUFFERING) // hide immediately
                .map((v) -> false);

        animationDisposables.add(Observable.merge(bufferingShown, bufferingHidden)
                .subscribe(RxView.visibility(bufferingStub)));
    }

    private void hideView(View view) {
        // The fade only changes alpha; the animation listener turns the controls view INVISIBLE
        // once it finishes.
        view.startAnimation(fadeAnimation);
        visibilitySubject.onNext(false);
    }

    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
        visibilitySubject.onNext(true);
    }

    private void bindTouchEvents() {
        // distinctUntilChanged turns a stream of MOVE events into one true, so conditions see one
        // change per press and release.
        animationDisposables.add(RxView.touches(touchTarget)
                .map(event -> {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            return true;
                        default:
                            return false;
                    }
                })
                .distinctUntilChanged()
                .subscribe((active) -> userActivitySubject.onNext(active)));
    }

    private void applyPlayState(boolean playing) {
        // With no player set yet this does nothing; a true argument means the player was PLAYING
        // at click time, so it is paused.
        Optional.ofNullable(playerSubject.getValue())
                .ifPresent((player) -> {
                    if (playing) {
                        player.pause();
                    } else {
                        player.start();
                    }
                });
    }

    private void toggleControls() {
        // A visible view goes to showControls, which starts the fade-out; any other state goes to
        // hideControls, which makes it visible.
        if (controlsView.getVisibility() == View.VISIBLE) {
            showControls();
        } else {
            hideControls();
        }
    }

    /**
     * startWithItem(false) lets combineLatest emit before any condition fires; debounce restarts
     * its 3000 ms wait on every condition or status change, so the fade runs only after three
     * quiet seconds whose latest values are a false condition and PLAYING. Example: finger lifts
     * at t=0 while PLAYING and nothing changes, so showControls runs at t=3000 ms. Disposing the
     * previous timer first keeps only one running.
     */
    public void scheduleAutoHide() {
        timerDisposable.dispose();
        // fade out after 3 seconds without touches while playing
        timerDisposable = Observable.combineLatest(combinedConditions.startWithItem(false),
                getPlayerObservable().switchMap(Player::getStatus),
                Pair::create)
                .debounce(3000, TimeUnit.MILLISECONDS)
                .filter((pair) -> !pair.first && pair.second == Player.Status.PLAYING)
                .subscribe((pair) -> showControls());
    }

    @SuppressLint("CheckResult")
    public void showControls() {
        // observeOn moves the work to the main thread because callers such as the debounced timer
        // emit on a background scheduler; nothing happens unless the view is currently VISIBLE.
        Observable.just(controlsView)
                .observeOn(AndroidSchedulers.mainThread())
                .filter((view) -> view.getVisibility() == View.VISIBLE)
                .subscribe(this::hideView);
    }

    public void initialize(View touchTarget, View controlsView, ToggleButton playToggle,
                           ViewStub bufferingStub,
                           List<Observable<Boolean>> conditions) {
        this.touchTarget = touchTarget;
        this.controlsView = controlsView;
        this.playToggle = playToggle;
        this.bufferingStub = bufferingStub;

        // A null list is allowed and leaves only the touch stream as a condition.
        if (conditions != null) {
            visibilityConditions.addAll(conditions);
        }

        bindTouchEvents();
        visibilityConditions.add(userActivitySubject);
        bindListeners();

        // switchOnNext follows the newest player's status, so the toggle and buffering indicator
        // track whichever player setPlayer last received.
        Observable<Player.Status> playerStatus = Observable.switchOnNext(getPlayerObservable().map(Player::getStatus));
        bindPlayToggle(playerStatus);
        bindBuffering(playerStatus);
    }

    @SuppressLint("CheckResult")
    public void hideControls() {
        // Runs on the main thread, clears any running fade first, then shows the view only if it
        // is not already VISIBLE.
        Observable.just(controlsView)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(View::clearAnimation)
                .filter((v) -> v.getVisibility() != View.VISIBLE)
                .subscribe(this::showView);
    }

    @Override
    public void release() {
        // Clears both composites so this binder can be initialized again with fresh subscriptions;
        // the subjects themselves are not completed.
        disposeTimer();
        animationDisposables.clear();
        controlsDisposables.clear();
        timerDisposable.dispose();
    }

    @Override
    public void setPlayer(Player player) {
        // Every stream built from getPlayerObservable switches to this player's status at once.
        playerSubject.onNext(player);
    }

    protected Observable<Player> getPlayerObservable() {
        // hide exposes the player stream without letting callers push into the subject.
        return playerSubject.hide();
    }

    /**
     * Gives the anonymous animation listener access to the controls view.
     */
    static View getControlsView(PlayerControlsBinder binder) {
        return binder.controlsView;
    }

    public void disposeTimer() {
        timerDisposable.dispose();
    }
}
