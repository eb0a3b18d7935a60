/*
 * Hosts the current player's view inside a container supplied at initialize, plus a full-size
 * black overlay whose opacity can be animated. setPlayer pushes a player into a subject. The
 * subscription made in initialize clears the container, adds the new player's view centered, and
 * then binds the player to the optional PlayerBinding. unbindViews clears the container, releases
 * the binding and ends the subscription.
 */
package jp.co.weltalin.gyao.foundation.player;

import java.util.Optional;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import io.reactivex.rxjava3.core.Observable;

public class PlayerContainerView extends RelativeLayout {

    private ViewGroup container;

    private View overlayView;

    /**
     * Keeps the latest player, so one set before initialize is still shown once the subscription
     * starts.
     */
    protected BehaviorSubject<Player> playerSubject = BehaviorSubject.create();

    private Optional<PlayerBinding> playerHolder = Optional.empty();

    private final CompositeDisposable disposables = new CompositeDisposable();

    public PlayerContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void subscribePlayer() {
        // Clearing runs before adding, so the container holds only the newest player's view.
        disposables.add(
                playerSubject
                        .doOnNext(this::removePlayerViews)
                        .subscribe(this::addPlayerView)
        );
    }

    private void createOverlay() {
        overlayView = new View(getContext());
        overlayView.setBackgroundColor(Color.BLACK);
        overlayView.setAlpha(0f);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(overlayView, params);
    }

    /**
     * With toHide true, alpha goes from 1 to 0, otherwise from 0 to 1. The stream emits no items
     * and only completes when the animation ends, and each subscription starts a new animation.
     */
    private Observable<Animator> createOverlayAnimation(boolean toHide, long duration) {
        return Observable.create(emitter -> {
            overlayView.setAlpha(toHide ? 1f : 0f);
            overlayView.animate()
                    .alpha(toHide ? 0f : 1f)
                    .setDuration(duration)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            emitter.onComplete();
                            // The overlay is always left transparent once the animation is done
                            overlayView.setAlpha(0f);
                        }
                    });
        });
    }

    public Observable<Animator> showOverlay(long duration) {
        return createOverlayAnimation(true, duration);
    }

    public Observable<Animator> hideOverlay(long duration) {
        return createOverlayAnimation(false, duration);
    }

    private void addPlayerView(Player player) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(player.getView(), params);
        // Binding happens only after the view is in the container, and is skipped when initialize
        // got no binding.
        playerHolder.ifPresent(binding -> attachPlayer(player, binding));
    }

    private void removePlayerViews(Player player) {
        container.removeAllViews();
    }

    private static void attachPlayer(Player player, PlayerBinding binding) {
        binding.bindPlayer(player);
    }

    /**
     * Call before unbindViews, which needs container to be non-null.
     */
    public void initialize(ViewGroup container, @Nullable PlayerBinding binding) {
        this.container = container;
        if (binding != null) {
            this.playerHolder = Optional.of(binding);
        }
        subscribePlayer();
        createOverlay();
    }

    /**
     * The composite is disposed for good, so subscriptions made by a later initialize would be
     * disposed at once.
     */
    public void unbindViews() {
        container.removeAllViews();
        playerHolder.ifPresent(PlayerBinding::release);
        disposables.dispose();
    }

    public void setPlayer(Player player) {
        // Null is ignored because RxJava subjects reject null items.
        if (player == null) {
            return;
        }
        playerSubject.onNext(player);
    }
}
