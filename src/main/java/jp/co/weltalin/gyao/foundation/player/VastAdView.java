/*
 * Shows the overlay of one VAST ad, namely a fullscreen toggle, progress bar and time,
 * call-to-action text, an icon fetched over HTTP and an optional skip button, and reports clicks
 * and tracking events. bind stores the views and builds a PlayerProgressPresenter; onBindAd then
 * sets the current ad, resets the per-ad tracking flags and refreshes which overlays show. Click
 * subscriptions live only while the view is attached. Tracking URLs go through the shared
 * FetchClient, with click, fullscreen and exit-fullscreen lists fetched at most once per bound ad.
 * Click-through and icon URLs are published as streams.
 */
package jp.co.weltalin.gyao.foundation.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cookie.FetchClient;

import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.gyao.foundation.value.Vast;

import kotlin.Unit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class VastAdView extends AdItemView {
    public ToggleButton fullscreenToggle;

    public TextView ctaText;
    public ImageView iconView;

    public PlayerProgressPresenter presenter;
    protected ProgressBar progressBar;
    protected TextView timeText;

    protected TextView titleText;
    protected TextView subtitleText;
    protected TextView durationText;

    @Nullable
    protected View skipButton;

    private Vast.Ad ad;

    private final FetchClient tracker;
    /**
     * Copied from the item state; when true every overlay is GONE and icon responses that arrive
     * later are dropped.
     */
    private boolean hidden;

    /**
     * These three flags are reset in onBindAd, so each tracking list is fetched at most once per
     * bound ad.
     */
    private boolean clickTracked;
    private boolean fullscreenTracked;
    private boolean exitFullscreenTracked;

    /**
     * Set only between attach and detach; setFullscreen skips tracking while it is false.
     */
    private boolean attached;

    private final PublishSubject<String> clickThroughSubject = PublishSubject.create();
    private final PublishSubject<String> iconClickSubject = PublishSubject.create();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Passed to the presenter as a visibility condition and fed by bindVisibility.
     */
    private PublishSubject<Boolean> visibilitySubject = PublishSubject.create();
    private Disposable visibilityDisposable = Disposable.empty();

    public VastAdView(Context context, AttributeSet attrs) {
        super(context, attrs);

        tracker = FetchClient.getInstance(context);
    }

    /**
     * Every click publishes the click-through URL, but the click tracking list is fetched only on
     * the first click since the last onBindAd.
     */
    private void onClickThrough(Unit unit) throws Throwable {
        clickThroughSubject.onNext(ad.getClickThrough());

        if (!clickTracked) {
            tracker.fetchAll(ad.getClickTrackingList());
            clickTracked = true;
        }
    }

    private void trackSkip(Player player) {
        // Milliseconds are converted to whole seconds by integer division, so 12,345 ms becomes
        // 12, which replaces the skip-time token in each skip tracking URL.
        int skipSec = player.getInfo().getCurrentPosition() / 1000;

        List<String> tracks = new ArrayList<>();
        for (String url : ad.getSkipTrackingList()) {
            tracks.add(url.replace(Vast.Ad.getSKIP_TRACKING_EVENT_REPLACE_SKIP_TIME(), String.valueOf(skipSec)));
        }

        tracker.fetchAll(tracks);
    }

    private void loadIcon(@NonNull String url) {
        // A new client is built per load; enqueue runs the request and its callbacks off the main
        // thread, so every view change is posted to the main looper.
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request hides the icon without the stale-ad check used on success.
                new Handler(Looper.getMainLooper()).post(() -> hideIcon());
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bitmap bm = null;
                // try-with-resources closes the response; a non-success code, a missing body or
                // data that does not decode all leave bm null, which hides the icon.
                try (Response r = response) {
                    ResponseBody body = r.body();
                    if (r.isSuccessful() && body != null) {
                        bm = BitmapFactory.decodeStream(body.byteStream());
                    }
                }
                // Copied into an effectively final variable so the posted lambda can capture it.
                Bitmap icon = bm;
                new Handler(Looper.getMainLooper()).post(() -> showIcon(icon));
            }

            private void showIcon(@Nullable Bitmap bm) {
                // Drops results that arrive after the view was hidden, lost its ad or was rebound
                // to an ad with a different icon URL.
                if (hidden || ad == null || !url.equals(ad.getIconUrl())) {
                    return;
                }

                if (bm == null) {
                    iconView.setVisibility(GONE);
                } else {
                    iconView.setVisibility(VISIBLE);

                    iconView.setImageBitmap(bm);
                }
            }

            private void hideIcon() {
                iconView.setVisibility(GONE);
            }
        });
    }

    private void resumePlayback(Player player) {
        // Fires skip tracking, marks skip-aware tasks of a ScreenRequest as skipped, then seeks to
        // the full duration and starts, so playback resumes at the very end of the ad.
        trackSkip(player);

        if (player instanceof ScreenRequest) {
            for (PlayerTask task : ((ScreenRequest) player).getTasks()) {
                if (task instanceof SkipAwareTask) {
                    ((SkipAwareTask) task).setSkipped(true);
                }
            }
        }

        player.seekTo(player.getInfo().getDuration());
        player.start();
    }

    /**
     * Must run before the view is attached, because onAttachedToWindow subscribes to ctaText,
     * iconView and the presenter created here.
     */
    public void bind(ViewGroup contentView, View touchTarget, ToggleButton playToggle,
                     ToggleButton fullscreenToggle, ViewStub bufferingStub, ProgressBar progressBar,
                     TextView timeText, TextView ctaText, ImageView iconView,
                     @Nullable View skipButton, @Nullable TextView titleText, @Nullable TextView subtitleText,
                     @Nullable TextView durationText) {
        this.fullscreenToggle = fullscreenToggle;
        this.ctaText = ctaText;
        this.iconView = iconView;
        this.progressBar = progressBar;
        this.timeText = timeText;
        this.skipButton = skipButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.durationText = durationText;
        this.presenter = createPresenter();

        // The list holds visibilitySubject, so values pushed through bindVisibility reach the
        // presenter's conditions.
        List<Observable<Boolean>> conditions = new ArrayList<>();
        conditions.add(visibilitySubject);
        presenter.bindViews(this, touchTarget, playToggle, bufferingStub, progressBar,
                timeText, conditions);
        super.attachBinder(contentView, presenter);
        // Applies the overlay state for whatever ad is bound so far; with no ad yet, the CTA, icon
        // and skip button stay GONE.
        updateVisibility();
    }

    protected void updateVisibility() {
        if (hidden) {
            fullscreenToggle.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            timeText.setVisibility(GONE);

            ctaText.setVisibility(GONE);
            iconView.setVisibility(GONE);
            if (skipButton != null) {
                skipButton.setVisibility(GONE);
            }
        } else {
            fullscreenToggle.setVisibility(VISIBLE);
            progressBar.setVisibility(VISIBLE);
            timeText.setVisibility(VISIBLE);

            // The CTA shows only when an ad is bound and its click-through is not empty.
            ctaText.setVisibility(ad != null && !ad.getClickThrough().isEmpty() ? VISIBLE : GONE);

            // Starting a load does not make the icon visible; the response callback sets its
            // visibility.
            if (ad == null || ad.getIconUrl() == null) {
                iconView.setVisibility(GONE);
            } else {
                loadIcon(ad.getIconUrl());
            }

            if (skipButton != null) {
                // A skip offset of zero or less means the ad is not skippable, so the button stays
                // GONE.
                skipButton.setVisibility(
                        ad == null || ad.getSkipOffsetMillis() <= 0 ? GONE : VISIBLE);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        attached = true;

        // Clicks are subscribed on each attach and cleared on detach, so a re-attached view never
        // holds duplicate subscriptions.
        disposables.add(RxView.clicks(ctaText).subscribe(this::onClickThrough));

        disposables.add(RxView.clicks(iconView).subscribe(this::onIconClicked));

        if (skipButton != null) {
            disposables.add(RxView.clicks(skipButton)
                    .withLatestFrom(presenter.getPlayerObservable(), (unit, player) -> player)
                    .filter(this::isSkippable)
                    .subscribe(this::resumePlayback));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;

        // clear leaves the composite usable, so the next attach can add fresh subscriptions.
        disposables.clear();
    }

    public Observable<String> getClickThroughs() {
        return clickThroughSubject.hide();
    }

    public Observable<String> getIconClicks() {
        return iconClickSubject.hide();
    }

    @Override
    public void unbind() {
        // Drops click subscriptions before the parent unbinds.
        disposables.clear();
        super.unbind();
    }

    @Override
    public void onBindAd(Vast.Ad ad, AdItemView.AdItemState state, @NonNull List<Object> payloads) {
        // Tracking flags are reset along with the ad, so a recycled view fires click and
        // fullscreen tracking again for the new ad.
        this.ad = ad;
        hidden = state.isHidden();
        clickTracked = false;
        fullscreenTracked = false;
        exitFullscreenTracked = false;

        updateVisibility();
    }

    public void setFullscreen(boolean fullscreen) {
        // The toggle is always synced; tracking needs both attachment and an ad, and each
        // direction fires once per ad, so turning fullscreen on, off and on again fetches each
        // list only once.
        fullscreenToggle.setChecked(fullscreen);

        if (!attached || ad == null) {
            return;
        }

        if (fullscreen) {
            if (fullscreenTracked) {
                return;
            }
            tracker.fetchAll(ad.getFullscreenTrackingList());
            fullscreenTracked = true;
        } else {
            if (exitFullscreenTracked) {
                return;
            }
            tracker.fetchAll(ad.getExitFullscreenTrackingList());
            exitFullscreenTracked = true;
        }
    }

    public void bindVisibility(Observable<Boolean> visibilityObservable) {
        // Disposing the previous subscription first keeps only one source feeding
        // visibilitySubject.
        visibilityDisposable.dispose();
        visibilityDisposable = visibilityObservable
                .subscribe(visibilitySubject::onNext);
    }

    public void unbindVisibility() {
        visibilityDisposable.dispose();
    }

    protected PlayerProgressPresenter createPresenter() {
        // The text binder is null when all three text views are null, and built with whichever of
        // them are present otherwise.
        AdTextBinder textBinder = titleText == null && subtitleText == null && durationText == null ? null :
                new AdTextBinder(titleText, subtitleText, durationText);
        return new PlayerProgressPresenter(textBinder);
    }

    private void onIconClicked(Unit unit) throws Throwable {
        // Publishes the click-through of the first icon in the ad's icon list.
        iconClickSubject.onNext(ad.getIconList().get(0).getClickThrough());
    }

    private boolean isSkippable(Player player) {
        // Compares milliseconds: with a 5000 ms offset, position 4999 is not skippable and 5000
        // is.
        return ad.getSkipOffsetMillis() <= player.getInfo().getCurrentPosition();
    }
}
