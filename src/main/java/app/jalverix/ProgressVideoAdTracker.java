/*
 * Adds progress beacons that depend on sound state to the base tracker. The constructor reads the
 * progressAuto and progressTap offsets from the VAST data and registers each one as a fire-once
 * key. onTimeUpdate checks the muted or unmuted list against the previous and current playback
 * values, then hands over to the base update. Every tracking URL can also get a bitrate parameter.
 */
package app.jalverix;

import android.content.Context;
import android.text.TextUtils;

import melbevia.util.YahooUrls;

import vast.AdLoader;
import vast.ProgressOffset;
import vast.VastData;
import vast.VastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Extends {@link VideoAdTracker} to provide additional support for tracking {@code progressAuto} event
 * and {@code progressTap} events.
 */
public class ProgressVideoAdTracker extends VideoAdTracker {

    private List<AdLoader> autoProgressEvents = new ArrayList<>();
    private List<AdLoader> tapProgressEvents = new ArrayList<>();
    /**
     * An empty value means no bitrate parameter is appended; setBitrate supplies the value.
     */
    private String bitrate = "";

    public ProgressVideoAdTracker(final Context context,
                                  final VastData adData,
                                  final String viewDataKey,
                                  final Set<String> firedEvents) {

        super(context, adData, viewDataKey, firedEvents);

        autoProgressEvents = createProgressEvents(adData, "progressAuto");
        for (ProgressOffset progressEvent : autoProgressEvents) {
            // Adding the key makes shouldTrack treat this offset as fire-once, checked against
            // firedEvents.
            trackedEvents.add("progressAuto" + progressEvent.getOffset().first);
        }
        tapProgressEvents = createProgressEvents(adData, "progressTap");
        for (ProgressOffset progressEvent : tapProgressEvents) {
            trackedEvents.add("progressTap" + progressEvent.getOffset().first);
        }
    }

    @Override
    protected String expandUrl(String url) {
        // Macros are expanded first, so the appended bitrate is never itself macro-expanded.
        return appendBitrate(super.expandUrl(url));
    }

    private String appendBitrate(String url) {
        if (TextUtils.isEmpty(bitrate)) {
            return url;
        }
        // Only URLs that pass this host check get the parameter; all others come back unchanged.
        if (!YahooUrls.isYahooJpUrl(url)) {
            return url;
        }
        // The bitrate is added with "&" when a query string exists, so "...?a=1" with bitrate "800"
        // becomes "...?a=1&vad_bitrate=800"; otherwise it starts the query string with "?".
        return url + (url.contains("?") ? "&" : "?") + "vad_bitrate=" + bitrate;
    }

    /**
     * Gets the duration from the provided {@code adData}.
     *
     * @param adData vast data that holds the video duration information
     * @return video duration
     */
    private long getDurationMs(final VastData adData) {
        final String adId = adData.getAdId();
        final List<String> values = adData.getElementValues(adId, "Duration");

        // The second part of the parsed duration pair becomes the duration handed to each
        // AdLoader.
        return (long) VastUtils.parseDuration(values.get(0)).second;
    }

    private List<AdLoader> createProgressEvents(final VastData adData, final String event) {
        final long duration = getDurationMs(adData);
        final List<AdLoader> retVal = new ArrayList<>();

        final List<String> offsets = getTrackingOffsets(adData, event);
        for (String offset : offsets) {
            if (TextUtils.isEmpty(offset)) {
                continue;
            }
            retVal.add(new AdLoader(offset, duration));
        }

        return retVal;
    }

    @Override
    public void onTimeUpdate(final int currentPosition, final long currentTime, final int startTime) {
        // Muted playback checks the tap list and unmuted playback the auto list; the same flag
        // later picks which callback fires.
        List<AdLoader> progressEvents = getMuted() ? tapProgressEvents : autoProgressEvents;
        for (AdLoader progressEvent : progressEvents) {
            long lastValue = 0L;
            long currentValue = 0L;
            long progressUnit;

            if (progressEvent.isAtEnd()) {
                progressUnit = 100; // to compute percentage
            } else {
                progressUnit = (long) progressEvent.getOffset().second;
            }

            // End offsets and type 2 offsets compare positions, so with unit 100, lastPosition 98
            // and currentPosition 100 cross the end; all other offsets compare times.
            if (progressEvent.isAtEnd() || progressEvent.getType() == 2) {
                lastValue = lastPosition;
                currentValue = currentPosition;
            } else {
                lastValue = lastTime;
                currentValue = currentTime;
            }
            // A threshold of 25 with lastValue 24 and currentValue 26 fires, since 26 > 24, 24 <
            // 25 and 26 >= 25; a second update from 26 does not.
            if (isThresholdReached(currentValue, lastValue, progressUnit)) {
                if (!getMuted()) {
                    onProgressAuto(progressEvent);
                } else {
                    onProgressTap(progressEvent);
                }
            }
        }
        // This must run last because the base update overwrites lastPosition and lastTime; calling
        // it first would leave no gap to cross.
        super.onTimeUpdate(currentPosition, currentTime, startTime);
    }

    /**
     * Sets the actual bitrate value on the instance.
     *
     * @param value received actual bitrate
     */
    public void setBitrate(final String value) {
        bitrate = value;
    }
}
