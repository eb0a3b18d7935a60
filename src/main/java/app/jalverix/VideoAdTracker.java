package app.jalverix;

import ads.AdCache;
import ads.AdItem;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import app.ads.AdSessionHolder;
import app.ads.HtmlBuilder;

import beacon.BeaconHeaderBuilder;
import beacon.BeaconSender;

import vast.ProgressOffset;
import vast.UrlMacroExpander;
import vast.VastData;

import jp.co.weltalin.android.videoads.util.BackgroundTaskScheduler;

import model.Ad2;

import melbevia.util.AdLog;
import melbevia.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tracks the playback events of a video ad, fires the corresponding tracking URLs and reports them
 * to the viewable session.
 */
public class VideoAdTracker {
    protected Context context = null;
    protected VastData adData = null;
    protected String observerId = "";
    /**
     * This key is used as reference point for obtaining the corresponding {@link AdItem} from {@link
     * AdCache} for the corresponding video ad.
     */
    protected String viewDataKey = ""; // YJVideoAdViewData key
    /** Last video position processed in {@code onTimeUpdate}. */
    protected int lastPosition = -1;
    /** Last time processed in {@code onTimeUpdate}. */
    protected long lastTime = -1;
    protected BackgroundTaskScheduler.Task sessionInfo = null;
    protected String trackingParams = null;
    /**
     * Shared with the caller and changed by recordEvent. It may be null, in which case recordEvent
     * creates a new set. Names stored here stop track-once events from firing again.
     */
    protected Set<String> firedEvents = null;
    /**
     * Names of track-once events. shouldTrack lets each of these fire only until it appears in
     * firedEvents, while any other event fires on every call.
     */
    protected Set<String> trackedEvents = new HashSet<>();
    protected List<ProgressOffset> progressEvents = new ArrayList<>();
    protected AdCache viewDataManager = null; // video ad view data cache
    protected int volumeLevel = 0;
    protected boolean muted = false;
    private boolean started = false;
    private boolean buffering = false;
    private boolean paused = false;

    public VideoAdTracker(Context context, VastData adData, String viewDataKey,
                          Set<String> firedEvents) {
        // These literals must match the TrackingEvents values exactly, because shouldTrack
        // compares names by string equality.
        trackedEvents.add("ClickTracking");
        trackedEvents.add("ClickThrough");
        trackedEvents.add("loaded");
        trackedEvents.add("start");
        trackedEvents.add("firstQuartile");
        trackedEvents.add("midpoint");
        trackedEvents.add("thirdQuartile");
        trackedEvents.add("complete");

        this.context = context;
        this.adData = adData;
        this.viewDataKey = viewDataKey;
        // Scheduler key for the repeating session task; for key "abc" it is "abc_playerObserver".
        // startSession and endSession both use it, so one tracker holds at most one scheduled
        // task.
        this.observerId = viewDataKey + "_playerObserver";
        this.firedEvents = firedEvents;

        // Every progress offset becomes its own track-once name, "progress" followed by the offset
        // text, so each offset fires once independently of the others.
        this.progressEvents = getProgressEvents(adData, "progress");
        for (ProgressOffset progressEvent : progressEvents) {
            trackedEvents.add("progress" + progressEvent.getOffset().first);
        }

        viewDataManager = AdCache.getInstance();
    }

    public void onClickTracking() {
        trackEvent(TrackingEvents.CLICK_TRACKING);
    }

    public void onCollapse() {
        trackEvent(TrackingEvents.COLLAPSE);
    }

    public void onComplete() {
        // shouldTrack must be checked before trackEvent records the event. In the reverse order
        // the viewable call would always be skipped.
        if (getViewableSession() != null && shouldTrack(TrackingEvents.COMPLETE)) {
            ThreadUtils.postOnMain(new Runnable() {
                @Override
                public void run() {
                    // The session is looked up again when the runnable runs on the main thread, so
                    // it can differ from the one checked above.
                    HtmlBuilder.videoComplete(getViewableSession());
                    AdLog.debug("Viewable Controller videoComplete called.");
                }
            });
        } else {
            AdLog.debug("Viewable Controller videoComplete skipped because Viewable Session is null or it is not tracking target.");
        }
        trackEvent(TrackingEvents.COMPLETE);

        // Clearing started stops a later player state 2 from being reported as a buffer start.
        started = false;
    }

    public void onExitFullscreen() {
        trackEvent(TrackingEvents.EXIT_FULLSCREEN);
        if (getViewableSession() != null) {
            ThreadUtils.postOnMain(new Runnable() {
                @Override
                public void run() {
                    HtmlBuilder.videoPlayerStateChange(getViewableSession(), "NORMAL");
                    AdLog.debug("Viewable Controller videoPlayerStateChange（Exit FullScreen） called.");
                }
            });
        } else {
            AdLog.debug("Viewable Controller videoPlayerStateChange（Exit FullScreen） skipped due to null Viewable Session.");
        }
    }

    public void onExpand() {
        trackEvent(TrackingEvents.EXPAND);
    }

    public void onFirstQuartile() {
        if (getViewableSession() != null && shouldTrack(TrackingEvents.FIRST_QUARTILE)) {
            ThreadUtils.postOnMain(new Runnable() {
                @Override
                public void run() {
                    HtmlBuilder.videoFirstQuartile(getViewableSession());
                    AdLog.debug("Viewable Controller videoFirstQuartile called.");

                }
            });
        } else {
            AdLog.debug("Viewable Controller videoFirstQuartile skipped because Viewable Session is null or it is not tracking target.");
        }
        trackEvent(TrackingEvents.FIRST_QUARTILE);
    }

    public void onFullscreen() {
        trackEvent(TrackingEvents.FULLSCREEN);
        if (getViewableSession() != null) {
            ThreadUtils.postOnMain(new Runnable() {
                @Override
                public void run() {
                    HtmlBuilder.videoPlayerStateChange(getViewableSession(), "FULLSCREEN");
                    AdLog.debug("Viewable Controller videoPlayerStateChange（FullScreen） called.");
                }
            });
        } else {
            AdLog.debug("Viewable Controller videoPlayerStateChange（FullScreen） skipped due to null Viewable Session.");
        }
    }

    public void onLoaded() {
        if (getViewableSession() != null) {
            // State 3 calls this on every change, so the viewable call is sent only until loaded
            // is recorded.
            if (shouldTrack(TrackingEvents.LOADED)) {
                ThreadUtils.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        HtmlBuilder.videoLoaded(getViewableSession(), !getMuted(), "STANDALONE");
                        AdLog.debug("Viewable Controller videoLoaded called.");

                    }
                });
            } else {
                AdLog.debug("Viewable Controller videoLoaded skipped because it is not tracking target.");
            }
        } else {
            AdLog.debug("Viewable Controller videoLoaded skipped due to null Viewable Session.");
        }
        // This only records loaded. No tracking URLs are fired for it, even if the ad data has
        // some.
        recordEvent(TrackingEvents.LOADED);
    }

    public void onMidpoint() {
        if (getViewableSession() != null && shouldTrack(TrackingEvents.MIDPOINT)) {
            ThreadUtils.postOnMain(new Runnable() {
                @Override
                public void run() {
                    HtmlBuilder.videoMidPoint(getViewableSession());
                    AdLog.debug("Viewable Controller videoMidPoint called.");

                }
            });
        } else {
            AdLog.debug("Viewable Controller videoMidPoint skipped because Viewable Session is null or it is not tracking target.");
        }
        trackEvent(TrackingEvents.MIDPOINT);
    }

    public void onMute() {
        trackEvent(TrackingEvents.MUTE);
        // The videoStart runnable in onStart reads this, so a mute that happens before that
        // runnable runs is reported as volume 0.
        volumeLevel = 0;
        if (getViewableSession() != null) {
            ThreadUtils.postOnMain(new Runnable() {
                @Override
                public void run() {
                    HtmlBuilder.videoVolumeChange(getViewableSession(), 0f);
                    AdLog.debug("Viewable Controller videoVolumeChange(Mute) called.");
                }
            });
        } else {
            AdLog.debug("Viewable Controller videoVolumeChange(Mute) skipped due to null Viewable Session.");
        }
    }

    public void onPause() {
        trackEvent(TrackingEvents.PAUSE);
        if (getViewableSession() != null) {
            ThreadUtils.postOnMain(new Runnable() {
                @Override
                public void run() {
                    HtmlBuilder.videoPause(getViewableSession());
                    AdLog.debug("Viewable Controller videoPause called.");
                }
            });
        } else {
            AdLog.debug("Viewable Controller videoPause skipped due to null Viewable Session.");
        }
        // onResume reports videoResume only when this flag is set, so a resume without a prior
        // pause is not sent to the viewable session.
        paused = true;
    }

    /**
     * Handles a player state change: state {@code 2} starts buffering once playback has started,
     * state {@code 3} finishes buffering and reports the video as loaded.
     *
     * @param event the new player state
     */
    public void onPlayerStateChange(int event) {
        switch (event) {
            case 2:
                // Buffering is reported only after onStart, and at most once until state 3 ends
                // it.
                if (started && !buffering) {
                    buffering = true;
                    notifyBufferStart();
                }
                break;
            case 3:
                if (buffering) {
                    buffering = false;
                    notifyBufferFinish();
                }
                // This runs on every state 3, not only after buffering. The loaded report still
                // goes out once because of shouldTrack.
                onLoaded();
                break;
            default:
                // nothing to do
                break;
        }
    }

    private void notifyBufferStart() {
        if (getViewableSession() != null) {
            ThreadUtils.postOnMain(new Runnable() {
                @Override
                public void run() {
                    HtmlBuilder.videoBufferStart(getViewableSession());
                    AdLog.debug("Viewable Controller videoBufferStart called.");
                }
            });
        } else {
            AdLog.debug("Viewable Controller videoBufferStart skipped due to null Viewable Session.");
        }
    }

    private void notifyBufferFinish() {
        if (getViewableSession() != null) {
            ThreadUtils.postOnMain(new Runnable() {
                @Override
                public void run() {
                    HtmlBuilder.videoBufferFinish(getViewableSession());
                    AdLog.debug("Viewable Controller videoBufferFinish called.");
                }
            });
        } else {
            AdLog.debug("Viewable Controller videoBufferFinish skipped due to null Viewable Session.");
        }
    }

    public void onProgressAuto(ProgressOffset progressEvent) {
        trackEventForProgress("progressAuto", progressEvent);
    }

    public void onProgressTap(ProgressOffset progressEvent) {
        trackEventForProgress("progressTap", progressEvent);
    }


    /**
     * Tracks the {@code progress} event for the provided progress offset.
     *
     * @param progressEvent the progress offset that has been reached
     */
    public void onProgressEvent(ProgressOffset progressEvent) {
        trackEventForProgress("progress", progressEvent);
    }

    public void onReplay() {
        trackEvent(TrackingEvents.REPLAY);
    }

    public void onResume() {
        trackEvent(TrackingEvents.RESUME);
        if (getViewableSession() != null) {
            ThreadUtils.postOnMain(new Runnable() {
                @Override
                public void run() {
                    if (paused) {
                        HtmlBuilder.videoResume(getViewableSession());
                        AdLog.debug("Viewable Controller videoResume called.");
                    }
                    paused = false;
                }
            });
        } else {
            AdLog.debug("Viewable Controller videoResume skipped due to null Viewable Session.");
        }
    }

    public void onRewind() {
        // After a seek, the next onTimeUpdate compares from position -1, so a quartile reached
        // again counts as crossed. Track-once events still fire only once.
        trackEvent(TrackingEvents.REWIND);

        // Reset the last position to account for seeking
        lastPosition = -1;
    }

    public void onStart(final int volume) {
        // Set before the viewable check, so buffering is reported from now on even when the
        // session is null.
        started = true;
        if (getViewableSession() != null && shouldTrack(TrackingEvents.START)) {
            ThreadUtils.postOnMain(new Runnable() {
                @Override
                public void run() {
                    // The argument is divided by 1000 before it is passed as second, so 5000 gives
                    // 5.0f. volumeLevel is read when this runs, not when onStart was called.
                    float second = volume / 1000.0f;
                    HtmlBuilder.videoStart(getViewableSession(), second, volumeLevel);
                    AdLog.debug("Viewable Controller videoStart called.");

                }
            });
        } else {
            AdLog.debug("Viewable Controller videoStart skipped because Viewable Session is null or it is not tracking target.");
        }
        trackEvent(TrackingEvents.START);
    }

    public void onThirdQuartile() {
        if (getViewableSession() != null && shouldTrack(TrackingEvents.THIRD_QUARTILE)) {
            ThreadUtils.postOnMain(new Runnable() {
                @Override
                public void run() {
                    HtmlBuilder.videoThirdQuartile(getViewableSession());
                    AdLog.debug("Viewable Controller videoThirdQuartile called.");
                }
            });
        } else {
            AdLog.debug("Viewable Controller videoThirdQuartile skipped because Viewable Session is null or it is not tracking target.");
        }
        trackEvent(TrackingEvents.THIRD_QUARTILE);
    }

    public void onUnmute() {
        trackEvent(TrackingEvents.UNMUTE);
        volumeLevel = 1;
        if (getViewableSession() != null) {
            ThreadUtils.postOnMain(new Runnable() {
                @Override
                public void run() {
                    HtmlBuilder.videoVolumeChange(getViewableSession(), 1f);
                    AdLog.debug("Viewable Controller videoVolumeChange(UnMute) called.");
                }
            });
        } else {
            AdLog.debug("Viewable Controller videoVolumeChange(UnMute) skipped due to null Viewable Session.");
        }
    }

    protected void fireTrackingUrl(final String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return;
        } else if (!(URLUtil.isHttpUrl(urlString) || URLUtil.isHttpsUrl(urlString))) {
            return;
        }

        // Headers are built for the expanded URL, not the raw one.
        String url = expandUrl(urlString);
        Map<String, String> headers = buildRequestParams(url);
        BeaconSender.send(context, url, headers, false);
    }

    /**
     * Fires the tracking URLs of the provided {@code event} for the provided {@code adId}.
     *
     * <p>
     * The event is fired only if it may still be tracked.
     *
     * @param adId  the ad ID
     * @param event the name of the event
     */
    protected void fireEvent(final String adId, final String event) {
        if (!shouldTrack(event)) {
            return;
        }

        // Record the event
        recordEvent(event);

        // The event is already recorded at this point, so it counts as fired even when no URL is
        // found or every URL is dropped.
        List<String> trackingUrls = adData.getElementValues(adId, event);

        if (trackingUrls != null && !trackingUrls.isEmpty()) {
            for (String trackingUrl : trackingUrls) {
                fireTrackingUrl(trackingUrl);
            }
        }
    }

    protected void fireProgressEvents(List<VastData.Element> trackingData, String event,
                                      ProgressOffset progressEvent) {
        if (TextUtils.equals(event, "progress")) {
            // check if original event needs to be tracked
            if (!shouldTrack(event + progressEvent.getOffset().first)) {
                return;
            }

            // Record the original event
            recordEvent(event + progressEvent.getOffset().first);
        } else if (TextUtils.equals(event, "progressAuto") || TextUtils.equals(event, "progressTap")) {
            // progressAuto and progressTap at the same offset share one slot. Firing either one
            // records both, so only the first of the two fires.
            if (!shouldTrack("progressAuto" + progressEvent.getOffset().first) || !shouldTrack("progressTap" + progressEvent.getOffset().first)) {
                return;
            }
            recordEvent("progressAuto" + progressEvent.getOffset().first);
            recordEvent("progressTap" + progressEvent.getOffset().first);
        } else {
            if (!shouldTrack(event)) {
                return;
            }
            // Record the original event
            recordEvent(event);
        }


        for (VastData.Element trackingInfo : trackingData) {
            // Progress elements carry an offset attribute, and only those matching this offset
            // fire. Elements of any other event all fire.
            if (TextUtils.equals(event, "progress") || TextUtils.equals(event, "progressAuto") || TextUtils.equals(event, "progressTap")) {
                final Map<String, String> attributes = trackingInfo.getAttributes();
                // Only track the URLs whose offset matches the current progress event
                if (attributes == null || !TextUtils.equals(attributes.get("offset"), progressEvent.getOffset().first)) {
                    continue;
                }
            }

            fireTrackingUrl(trackingInfo.getValue());

        }
    }

    /**
     * Looks up the tracking elements of the current ad for the provided {@code event} and fires them.
     *
     * @param event         The name of the event
     * @param progressEvent {@code ProgressOffset} object, if the event is a progress based event, or
     *                      {@code null}, if not
     */
    protected void trackEventForProgress(String event, ProgressOffset progressEvent) {
        if (context == null || adData == null) {
            return;
        } else if (TextUtils.isEmpty(event)) {
            return;
        }

        String adId = adData.getAdId();
        List<VastData.Element> trackingData = adData.getElements(adId, "Tracking", event);

        // Events with Tracking elements go through fireProgressEvents; otherwise the plain element
        // values are looked up. progressEvent must be non-null for progress, progressAuto and
        // progressTap, because fireProgressEvents reads its offset.
        if (trackingData != null && !trackingData.isEmpty()) {
            // Fire any progress events for the provided {@code event}
            fireProgressEvents(trackingData, event, progressEvent);
        } else {
            fireEvent(adId, event);
        }
    }

    /**
     * Fires the tracking URLs of the current ad for the provided {@code event}.
     *
     * @param event The name of the event
     */
    protected void trackEvent(String event) {
        trackEventForProgress(event, null);
    }

    /**
     * Stores the current video session progress information.
     *
     * @param currentPosition The current video position
     * @param currentTime     The current time
     */
    public void updatePosition(int currentPosition, long currentTime) {
        lastPosition = currentPosition;
        lastTime = currentTime;
    }

    /**
     * Starts the tracker session and schedules the provided task.
     *
     * @param task the task used to track the session
     */
    public void startSession(final BackgroundTaskScheduler.Task task) {
        // A task and an ad ID are required; without them any running session stays as it is.
        if (task == null || adData == null || TextUtils.isEmpty(adData.getAdId())) {
            return;
        }

        // End the previous session
        endSession();

        // Save the session info
        sessionInfo = task;

        // endSession runs first, so a second start replaces the task under observerId instead of
        // scheduling another one.
        BackgroundTaskScheduler.scheduleRepeating(
                observerId, task, 30);
    }

    /** Stops the tracker session. */
    public void endSession() {
        if (!TextUtils.isEmpty(observerId)) {
            BackgroundTaskScheduler.stopTask(observerId);
        }
    }

    /**
     * Checks if the player progress has reached various thresholds and fires the corresponding events.
     *
     * @param currentPosition The current video position
     * @param currentTime     The current time
     */
    public void onTimeUpdate(final int currentPosition, final long currentTime, final int startTime) {
        // Track quartile events
        if (isThresholdReached(currentPosition, lastPosition, 25)) {
            // currentPosition is compared with 25, 50, 75 and 100, so it is a percentage of the
            // duration. The else-if chain fires at most one quartile per update: a jump from 20 to
            // 60 fires only firstQuartile, and lastPosition becomes 60.
            onFirstQuartile();
        } else if (isThresholdReached(currentPosition, lastPosition, 50)) {
            onMidpoint();
        } else if (isThresholdReached(currentPosition, lastPosition, 75)) {
            onThirdQuartile();
        } else if (isThresholdReached(currentPosition, lastPosition, 100)) {
            onComplete();
        }

        // Every check in this method reads the previous lastPosition and lastTime, which
        // updatePosition overwrites only at the end.
        for (ProgressOffset progressEvent : progressEvents) {
            // Offsets of type 2 are compared with the position, all others with the time
            long lastValue = progressEvent.getType() == 2 ? lastPosition : lastTime;
            long currentValue = progressEvent.getType() == 2 ? currentPosition : currentTime;
            // The second element of the offset must be a Long, or the cast throws.
            if (isThresholdReached(currentValue, lastValue, progressEvent.getOffset().second)) {
                onProgressEvent(progressEvent);
            }
        }

        // Track start
        if (isPastThreshold(currentTime, lastTime, 0)) {
            // lastTime starts at -1, so start fires on the first update with a time above 0, for
            // example lastTime -1 and currentTime 200. After that, start is blocked as a
            // track-once event.
            onStart(startTime);
        }

        // Update the current video position
        updatePosition(currentPosition, currentTime);
    }

    /**
     * Adds the event to {@code firedEvents} and stores the fired events in the view data.
     *
     * @param eventName an event that was just fired
     */
    public synchronized void recordEvent(String eventName) {
        if (firedEvents == null) {
            firedEvents = new HashSet<>();
        }

        // Duplicates return early, so the view data is written only when the set actually grows.
        if (firedEvents.contains(eventName)) {
            return;
        }

        firedEvents.add(eventName);

        // With an empty key, the event is kept in memory only.
        if (TextUtils.isEmpty(viewDataKey)) {
            return;
        }

        // Store the event data
        final AdItem videoAdViewData = viewDataManager.getAd(viewDataKey);
        if (videoAdViewData != null && context != null) {
            // The whole set is stored, not just the new name.
            videoAdViewData.storeSet(context, firedEvents);
        }
    }

    protected List<String> getTrackingOffsets(final VastData adData, final String event) {
        final List<String> retVal = new ArrayList<>();

        if (adData == null) {
            return retVal;
        }

        // Get the ad ID for the current ad creative element
        final String adId = adData.getAdId();
        if (TextUtils.isEmpty(adId)) {
            return retVal;
        }

        // Get all the tracking elements for the event
        final List<VastData.Element> trackingData = this.adData.getElements(
                adId, "Tracking", event);
        if (trackingData == null) {
            return retVal;
        }

        for (VastData.Element data : trackingData) {
            final Map<String, String> attributes = data.getAttributes();
            if (attributes == null) {
                continue;
            }

            final String offset = attributes.get("offset");
            // Elements without an offset attribute are skipped.
            if (TextUtils.isEmpty(offset)) {
                continue;
            }

            retVal.add(offset);
        }

        return retVal;
    }

    protected List<ProgressOffset> getProgressEvents(final VastData adData, final String event) {
        final List<ProgressOffset> retVal = new ArrayList<>();

        final List<String> offsets = getTrackingOffsets(adData, event);
        for (String offset : offsets) {
            if (TextUtils.isEmpty(offset)) {
                continue;
            }

            ProgressOffset progressEvent = new ProgressOffset(offset);
            // An offset whose value is -1 is dropped and never becomes a progress event.
            if (progressEvent.getOffset().second == -1L) {
                continue;
            }

            retVal.add(progressEvent);
        }

        return retVal;
    }

    protected AdSessionHolder getViewableSession() {
        // Returns null when the AdItem for viewDataKey or its loader is missing. Every caller
        // checks for null before posting.
        AdItem adItem = viewDataManager.getAd(viewDataKey);
        if (adItem == null) {
            AdLog.error(
                    "Viewable getSession failed due to null YJVideoAdViewData.");
            return null;
        }

        Ad2 adData = adItem.getLoader();
        if (adData == null) {
            AdLog.error(
                    "Viewable getSession failed due to null YJNativeAdData.");
            return null;
        }

        return adData.getOmSession();
    }

    protected Map<String, String> buildRequestParams(final String trackingUrl) {
        final BeaconHeaderBuilder headers
                = new BeaconHeaderBuilder(trackingUrl, "YJVideoAd-ANDROID", "6.0.0");

        // trackingParams stays null until setTrackingParams is called.
        headers.setParams(null, trackingParams, null, null);
        return headers.build();
    }

    /**
     * Checks whether or not the provided {@code event} can be fired as per the configuration presented
     * in {@code trackedEvents} and/or from {@code firedEvents}.
     *
     * <p>If the provided {@code trackedEvents} does not contain the event, then it can be tracked
     * always. If it contains the event, then it can be tracked only if the event has not been fired yet.
     *
     * @param event The name of the event to be checked
     * @return {@code true}, if the event can be tracked, otherwise returns {@code false}
     */
    protected boolean shouldTrack(String event) {
        // Empty names are never tracked.
        if (TextUtils.isEmpty(event)) {
            return false;
        }

        for (String trackedEvent : trackedEvents) {
            if (TextUtils.equals(event, trackedEvent)) {
                // Track-once event: skip it if it has already been fired
                if (firedEvents != null && firedEvents.contains(event)) {
                    return false;
                }
                return true;
            }
        }

        // Names outside trackedEvents, such as pause or mute, fire on every call.
        return true;
    }

    // Subclasses can override this method to modify tracking urls
    protected String expandUrl(String url) {
        return UrlMacroExpander.expand(url);
    }

    /**
     * Sets the tracking params.
     *
     * @param params the tracking params
     */
    public void setTrackingParams(final String params) {
        trackingParams = params;
    }

    /**
     * Sets whether or not the ad is currently muted.
     *
     * @param value {@code true}, if ad is muted, otherwise {@code false}
     */
    public void setMuted(final boolean value) {
        muted = value;
    }

    /**
     * Identify whether or not the ad is currently muted.
     *
     * @return {@code true}, if ad is muted, otherwise returns {@code false}
     */
    public boolean getMuted() {
        return muted;
    }

    /**
     * Checks if the provided {@code threshold} is achieved using the {@code startWith} and {@code now}
     * range.
     *
     * @param startWith starting value
     * @param now       current value
     * @param threshold the value at which event can be tracked
     * @return {@code true}, if the condition is matched
     */
    protected boolean isThresholdReached(long now, long startWith, long threshold) {
        // A zero threshold uses the strict test, so sitting at 0 at the start does not count;
        // going from 0 to 1 does.
        if (threshold == 0L) {
            return isPastThreshold(now, startWith, threshold);
        }

        // The value must move forward from below the threshold to at or above it. With threshold
        // 25, going from 20 to 25 is true, 25 to 30 is false, and 30 back to 26 is false.
        return (now > startWith) && (startWith < threshold) && (now >= threshold);
    }

    /**
     * Checks if the provided {@code threshold} has been passed using the {@code startWith} and
     * {@code now} range.
     *
     * @param startWith starting value
     * @param now       current value
     * @param threshold the value at which event can be tracked
     * @return {@code true}, if the condition is matched
     */
    protected boolean isPastThreshold(long now, long startWith, long threshold) {
        // The threshold value itself only counts as a starting point. With threshold 0, going from
        // -1 to 0 is false and 0 to 1 is true.
        return (now > startWith) && (startWith <= threshold) && (now > threshold);
    }

    /**
     * These values are also the event names looked up in the ad data, so they must keep their
     * exact spelling and case.
     */
    private static class TrackingEvents {
        private static final String CLICK_TRACKING = "ClickTracking";
        private static final String COLLAPSE = "collapse";
        private static final String COMPLETE = "complete";
        private static final String EXPAND = "expand";
        private static final String FIRST_QUARTILE = "firstQuartile";
        private static final String FULLSCREEN = "fullscreen";
        private static final String MIDPOINT = "midpoint";
        private static final String PAUSE = "pause";
        private static final String THIRD_QUARTILE = "thirdQuartile";

        private static final String EXIT_FULLSCREEN = "exitFullscreen";
        private static final String MUTE = "mute";
        private static final String START = "start";
        private static final String UNMUTE = "unmute";
        private static final String REPLAY = "replay";

        private static final String RESUME = "resume";
        private static final String LOADED = "loaded";
        private static final String REWIND = "rewind";

        private TrackingEvents() {
            // no op
        }
    }
}
