/*
 * Holds one parsed animation: bounds, frame range and rate, layers as a list and by id,
 * precompositions, image assets, glyphs and fonts, all handed in together through init. Until init
 * runs, the object-valued getters return null and the id, name and precomposition lookups throw.
 * Beyond that data it collects deduplicated warning messages, keeps a running count of dropped
 * frames and owns a PerformanceTracker, whose enabled state is separate from the boolean flag kept
 * here.
 */
package lottie;

import android.graphics.Rect;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

import com.airbnb.lottie.model.layer.Layer;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import log.Logger;
import model.Font;
import model.FontCharacter;
import model.NamedEntry;

public class LottieComposition {
  private final PerformanceTracker performanceTracker = new PerformanceTracker();
  /**
   * A set, so a repeated message is stored once, though debug still logs it every time.
   */
  private final HashSet<String> warnings = new HashSet<>();

  private Rect bounds;
  private float frameRate;
  private LongSparseArray<Layer> layerMap;
  private List<Layer> layers;
  private SparseArrayCompat<FontCharacter> characters;
  private Map<String, List<Layer>> precomps;
  private Map<String, LottieImageAsset> images;
  private Map<String, Font> fonts;
  private List<NamedEntry> fontList;
  private float startFrame;
  private float endFrame;
  /**
   * Running total; only addDroppedFrames changes it, adding whatever it is given.
   */
  private int droppedFrames = 0;
  /**
   * Not linked to performanceTracker: enablePerformanceTracking changes only the tracker,
   * setPerformanceTrackingEnabled only this field.
   */
  private boolean performanceTrackingEnabled;

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public void debug(String message) {
    Logger.warning(message);
    warnings.add(message);
  }

  /**
   * Linear scan in list order; the first entry whose matchesName accepts name is returned, null
   * when none does.
   */
  @Nullable
  public NamedEntry findFont(String name) {
    fontList.size();
    for (int i = 0; i < fontList.size(); i++) {
      NamedEntry font = fontList.get(i);
      if (font.matchesName(name)) {
        return font;
      }
    }
    return null;
  }
  
  /**
   * Each argument is kept as the same reference, not copied, so later changes to the caller's
   * collections show through.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public void init(Rect bounds, float startFrame, float endFrame, float frameRate,
                   List<Layer> layers, LongSparseArray<Layer> layerMap,
                   Map<String, List<Layer>> precomps, Map<String, LottieImageAsset> images,
                   SparseArrayCompat<FontCharacter> characters, Map<String, Font> fonts,
                   List<NamedEntry> fontList) {
    this.bounds = bounds;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
    this.frameRate = frameRate;
    this.layers = layers;
    this.layerMap = layerMap;
    this.precomps = precomps;
    this.images = images;
    this.characters = characters;
    this.fonts = fonts;
    this.fontList = fontList;
  }

  /**
   * Prints only the top-level layers, each through its tab-indented toString.
   */
  @Override public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("LottieComposition:\n");
    for (Layer layer : layers) {
      sb.append(layer.toString("\t"));
    }
    return sb.toString();
  }

  /** Passes the flag on to the performance tracker. */
  public void enablePerformanceTracking(boolean enabled) {
    performanceTracker.setEnabled(enabled);
  }

  public Rect getBounds() {
    return bounds;
  }

  public SparseArrayCompat<FontCharacter> getCharacters() {
    return characters;
  }

  /**
   * Frames over frame rate gives seconds; times 1000, truncated to a whole number by the long
   * cast, then returned as float. Example: 10 frames at 30 fps gives 333.33, returned as 333.0.
   */
  public float getDurationMs() {
    return (long) ((getDurationFrames() / frameRate) * 1000);
  }

  public float getDurationFrames() {
    return endFrame - startFrame;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public float getEndFrame() {
    return endFrame;
  }

  public Map<String, Font> getFonts() {
    return fonts;
  }

  public float getFrameRate() {
    return frameRate;
  }

  public Map<String, LottieImageAsset> getImages() {
    return images;
  }

  public List<Layer> getLayers() {
    return layers;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public int getDroppedFrames() {
    return droppedFrames;
  }

  public PerformanceTracker getPerformanceTracker() {
    return performanceTracker;
  }

  @Nullable @RestrictTo(RestrictTo.Scope.LIBRARY)
  public List<Layer> getPrecomposedLayers(String refId) {
    // Null when refId has no entry in precomps.
    return precomps.get(refId);
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public float getStartFrame() {
    return startFrame;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public boolean isPerformanceTrackingEnabled() {
    return performanceTrackingEnabled;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public void setPerformanceTrackingEnabled(boolean performanceTrackingEnabled) {
    this.performanceTrackingEnabled = performanceTrackingEnabled;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public void addDroppedFrames(int droppedFrames) {
    this.droppedFrames += droppedFrames;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public Layer getLayerForId(long id) {
    // Null for an id absent from layerMap.
    return layerMap.get(id);
  }
}
