/*
 * Collects ad data through chained setters and turns it into a DataObjectImpl. Each setter stores
 * its argument in one field and returns this, so calls can come in any order and a repeated call
 * overwrites the earlier value. Map and list arguments are converted with aud.d or aty.l, while a
 * null argument is kept as null. Every field starts as null and is read only by build, which hands
 * all of them to the DataObjectImpl constructor.
 */
package ads.companion;

import ads.sdk.player.AdLanguage;

import com.google.ads.interactivemedia.v3.internal.a60;
import com.google.ads.interactivemedia.v3.internal.aty;
import com.google.ads.interactivemedia.v3.internal.aud;
import com.google.ads.interactivemedia.v3.internal.cx;
import com.google.ads.interactivemedia.v3.internal.cy;
import com.google.ads.interactivemedia.v3.internal.cz;
import com.google.ads.interactivemedia.v3.internal.m30;

import java.util.List;
import java.util.Map;

final class CompanionDataBuilderImpl implements DataBuilder {

  /**
   * Fields stay null until their setter runs; fields with no setter in this class reach build as
   * null.
   */
  private String adId;
  private aud<String, String> metadata;
  private String contentType;
  private String creativeId;
  private String bundleId;
  private String url;

  private aud<String, String> headers;
  /**
   * Numeric and flag fields use boxed types so each can stay null; a primitive would default to 0
   * or false and could not show that no value was given.
   */
  private Float aspectRatio;
  private aty<String> keywords;
  private String name;
  private String key;
  private String namespace;
  private AdListener listener;
  private String category;
  private String type;
  private aud<String, String> params;
  private String uniqueId;
  private a60 duration;
  private Boolean isEnabled;
  private Integer count;
  private Integer index;
  private String code;
  private Float weight;
  private m30 format;
  private String source;
  private String region;
  private String scale;
  private String apiFramework;
  private Boolean isClickable;
  private String description;
  private String title;
  private AdLanguage resource;
  private Boolean isDisplay;
  private Boolean isVisible;
  private Boolean isAutoPlay;
  private String mediaType;
  private Boolean isMuted;
  private Boolean isLinear;
  private Boolean isSkippable;
  private Float aspectScale;
  private String label;
  private cx orientation;
  private cy layout;
  private cz position;

  @Override
  public DataBuilder setParams(Map<String, String> groupID) {
    // A null map stays null instead of turning into an empty one; otherwise aud.d builds the
    // stored map from the argument.
    params = groupID == null ? null : aud.d(groupID);
    return this;
  }

  @Override
  public DataBuilder setKeywords(List<String> id) {
    // Same null rule as setParams, with aty.l building the stored list.
    keywords = id == null ? null : aty.l(id);
    return this;
  }
  @Override
  public DataBuilder setHeaders(Map<String, String> headers) {
    // Follows setParams: null is kept, and any other map goes through aud.d.
    this.headers = headers == null ? null : aud.d(headers);
    return this;
  }

  @Override
  public DataBuilder setScale(Float scale) {
    // Stores the value in aspectScale, which build passes as its fortieth argument.
    this.aspectScale = scale;
    return this;
  }

  @Override
  public DataBuilder setKey(String key) {
    this.key = key;
    return this;
  }
  @Override
  public DataBuilder setSkippable(Boolean isSkippable) {
    this.isSkippable = isSkippable;
    return this;
  }

  @Override
  public DataBuilder setOrientation(cx orientation) {
    this.orientation = orientation;
    return this;
  }

  @Override
  public DataObject build() {
    // Arguments must follow the DataObjectImpl constructor's parameter order; many neighbours
    // share a type, such as the Strings contentType, creativeId, bundleId and url, so a swap still
    // compiles but puts values in the wrong slots. Build clears no field, so setter calls made
    // afterwards are seen by the next build.
    return new DataObjectImpl(
        adId,
        metadata,
        contentType,
        creativeId,
        bundleId,
        url,
        headers,
        aspectRatio,
        keywords,
        name,
        key,
        namespace,
        listener,
        category,
        type,
        params,
        uniqueId,
        duration,
        isEnabled,
        count,
        index,
        code,
        weight,
        format,
        source,
        region,
        scale,
        apiFramework,
        isClickable,
        description,
        title,
        resource,
        isDisplay,
        isVisible,
        isAutoPlay,
        mediaType,
        isMuted,
        isLinear,
        isSkippable,
        aspectScale,
        label,
        orientation,
        layout,
        position);
  }
  @Override
  public DataBuilder setRegion(String region) {
    this.region = region;
    return this;
  }

  @Override
  public DataBuilder setAdId(String adId) {
    this.adId = adId;
    return this;
  }

  @Override
  public DataBuilder setLayout(cy layout) {
    this.layout = layout;
    return this;
  }

  @Override
  public DataBuilder setType(String type) {
    this.type = type;
    return this;
  }

  @Override
  public DataBuilder setResource(AdLanguage resource) {
    this.resource = resource;
    return this;
  }

  @Override
  public DataBuilder setAutoPlay(Boolean isAutoPlay) {
    this.isAutoPlay = isAutoPlay;
    return this;
  }

  @Override
  public DataBuilder setPosition(cz position) {
    this.position = position;
    return this;
  }

  @Override
  public DataBuilder setListener(AdListener listener) {
    this.listener = listener;
    return this;
  }

  @Override
  public DataBuilder setCount(Integer count) {
    // No range check: null or negative counts are stored as given.
    this.count = count;
    return this;
  }

  @Override
  public DataBuilder setIndex(Integer index) {
    this.index = index;
    return this;
  }

  @Override
  public DataBuilder setAspectRatio(Float aspectRatio) {
    // Stored without validation, so null, zero or NaN reaches build unchanged.
    this.aspectRatio = aspectRatio;
    return this;
  }

  @Override
  public DataBuilder setWeight(Float weight) {
    this.weight = weight;
    return this;
  }

  @Override
  public DataBuilder setEnabled(Boolean isEnabled) {
    this.isEnabled = isEnabled;
    return this;
  }

  @Override
  public DataBuilder setVisible(Boolean isVisible) {
    this.isVisible = isVisible;
    return this;
  }

  @Override
  public DataBuilder setDuration(a60 duration) {
    this.duration = duration;
    return this;
  }

  @Override
  public DataBuilder setClickable(Boolean isClickable) {
    this.isClickable = isClickable;
    return this;
  }

  @Override
  public DataBuilder setDisplay(Boolean isDisplay) {
    this.isDisplay = isDisplay;
    return this;
  }

  @Override
  public DataBuilder setContentType(String contentType) {
    this.contentType = contentType;
    return this;
  }

  @Override
  public DataBuilder setFormat(m30 format) {
    this.format = format;
    return this;
  }

  @Override
  public DataBuilder setName(String name) {
    this.name = name;
    return this;
  }

  @Override
  public DataBuilder setMuted(Boolean isMuted) {
    this.isMuted = isMuted;
    return this;
  }
}
