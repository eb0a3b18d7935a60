/*
 * Mutable state for one video ad: URLs, request data, the views and player that render it,
 * thumbnail and text, and playback flags such as paused, muted, skipped, completed and fullscreen.
 * Nearly every member is a plain getter or setter with no validation. The exceptions are a
 * paused/visible snapshot pair and two methods that persist a string set under the item's storage
 * key through AdUnitStore. AdVisibilityManager reads the view tracker and start time to pick which
 * ads to play, and AdFilter reads the tracker to find attached ones.
 */
package ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;

import java.util.Set;

import melbevia.util.StringDefaults;
import event.ActionDispatcher;
import jp.co.weltalin.android.videoads.util.AspectRatio;
import app.player.VideoPlayer;
import model.Ad2;
import storage.AdUnitStore;
import vast.VastData;
import video.ad.BaseVideoAdView;
import videoads.VideoAdView;
import app.jalverix.VideoAdTracker;

public class AdItem {

    /**
     * The constructor does not set these two, so tag is null and closed is false until their
     * setters run.
     */
    private String tag;
    private boolean closed;
    protected String pageUrl;
    protected String storageKey;
    protected String clickUrl;
    private String videoUrl;
    private boolean autoPlay;
    private Ad2 requestInfo;
    private VideoAdView viewTracker;
    private BaseVideoAdView renderer;
    private String description;
    private Bitmap thumbnail;
    private String caption;
    private VastData extras;
    private boolean enabled;
    /**
     * Holds a saved copy of paused: refreshPaused writes it and restorePaused reads it back.
     * Nothing else in this class touches it.
     */
    private boolean visible;
    private boolean paused;
    /**
     * Backing field for the muted state exposed through setMuted and isMuted.
     */
    private boolean hidden;
	private boolean skipped;
	private boolean completed;
    /**
     * Sort key for AdVisibilityManager, which orders candidate ads by it in ascending order.
     */
    private long startTime;
    private int position;
    private boolean fullscreen;
    private Surface surface;
    private AspectRatio callback;
    private String contentType;
    private VideoPlayer videoFile;
    private VideoAdTracker companion;
	private ActionDispatcher overlay;

    /**
     * URLs and the storage key start as StringDefaults.DEFAULT, and description, caption and
     * content type as empty strings. videoUrl and the other object references start as null,
     * enabled and autoPlay as true, and every other flag as false.
     */
    public AdItem() {
        clickUrl = StringDefaults.DEFAULT;
        pageUrl = StringDefaults.DEFAULT;
        storageKey = StringDefaults.DEFAULT;
        requestInfo = null;
        viewTracker = null;
        renderer = null;
        description = "";
        thumbnail = null;
        caption = "";
        extras = null;
        videoUrl = null;
        contentType = "";
        videoFile = null;
        companion = null;
		overlay = null;
        enabled = true;
		startTime = (long) 0;
        position = 0;
        surface = null;
        autoPlay = true;
        paused = false;
        visible = false;
		hidden = false;
        skipped = false;
        completed = false;
        fullscreen = false;
        callback = null;
    }

    /**
     * Restores paused from the snapshot taken by refreshPaused. Example: refresh while paused is
     * true, then setPaused(false), then restore, and paused is true again. Before any snapshot
     * visible is false, so this unpauses.
     */
    public void restorePaused() {
        setPaused(visible);
    }

    public void setVideoUrl(String url) {
        this.videoUrl = url;
    }

    public void setPageUrl(String value) {
        this.pageUrl = value;
    }

    public void setTag(String value) {
        this.tag = value;
    }

    public void setMuted(boolean state) {
        this.hidden = state;
    }

    public void setRenderer(BaseVideoAdView value) {
        this.renderer = value;
    }

    public void setSkipped(boolean value) {
        this.skipped = value;
    }

    public void setCompleted(boolean on) {
        this.completed = on;
    }

    public void setAutoPlay(boolean on) {
        this.autoPlay = on;
    }

    public void setClickUrl(String value) {
        this.clickUrl = value;
    }

    public void setClosed(boolean on) {
        this.closed = on;
    }

    public void setStorageKey(String key) {
        this.storageKey = key;
    }

    public void setFullscreen(boolean on) {
        this.fullscreen = on;
    }

    public void setVideoFile(VideoPlayer file) {
        this.videoFile = file;
    }

    public void setStartTime(long value) {
        this.startTime = value;
    }

    public void setPosition(int value) {
        this.position = value;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setThumbnail(Bitmap bitmap) {
        this.thumbnail = bitmap;
    }

    public void setDescription(String text) {
        this.description = text;
    }

    public void setCompanion(VideoAdTracker tracker) {
        this.companion = tracker;
    }

    /**
     * Writes under getStorageKey(). Until setStorageKey is called that key is
     * StringDefaults.DEFAULT, so items without their own key write to the same slot.
     */
    public void storeSet(Context ctx, Set<String> set) {
        String key = getStorageKey();
        AdUnitStore.saveStringSet(ctx, key, set);
    }

    public void setContentType(String value) {
        this.contentType = value;
    }

    public void setEnabled(boolean on) {
        this.enabled = on;
    }

    public void setExtras(VastData value) {
        this.extras = value;
    }

    public void setCallback(AspectRatio value) {
        this.callback = value;
    }

    public void setViewTracker(VideoAdView value) {
        this.viewTracker = value;
    }

    /**
     * Snapshot step for restorePaused: copies the current paused flag into visible.
     */
    public void refreshPaused() {
        boolean value = isPaused();
        visible = value;
    }

    public void setPaused(boolean on) {
        this.paused = on;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    /**
     * The loader accessors read and write the requestInfo field.
     */
    public void setLoader(Ad2 value) {
        this.requestInfo = value;
    }

    public String getTag() {
        return this.tag;
    }

    public void setOverlay(ActionDispatcher view) {
        this.overlay = view;
    }

    public String getStorageKey() {
        return this.storageKey;
    }

    public VideoPlayer getVideoFile() {
        return this.videoFile;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public int getPosition() {
        return this.position;
    }

    public Surface getSurface() {
        return this.surface;
    }

    public Bitmap getThumbnail() {
        return this.thumbnail;
    }

    public String getDescription() {
        return this.description;
    }

    public VideoAdTracker getCompanion() {
        return this.companion;
    }

    /**
     * Reads from the same key that storeSet writes to. What a missing key returns is decided by
     * AdUnitStore.
     */
    public Set<String> getStoredSet(Context ctx) {
        String key = getStorageKey();
        return AdUnitStore.loadStringSet(ctx, key);
    }

    public String getContentType() {
        return this.contentType;
    }

    public VastData getExtras() {
        return this.extras;
    }

    public AspectRatio getCallback() {
        return this.callback;
    }

    public VideoAdView getViewTracker() {
        return this.viewTracker;
    }

    public Ad2 getLoader() {
        return this.requestInfo;
    }

    public ActionDispatcher getOverlay() {
        return this.overlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isMuted() {
        return hidden;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }
}
