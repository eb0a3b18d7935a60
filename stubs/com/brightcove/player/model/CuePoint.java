// Stands in for the Brightcove Player SDK's cue point (com.brightcove.player.model.CuePoint), which no
// registry serves: the members the VMAP parser and the ad set factory use.
package com.brightcove.player.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A point of a video's timeline where something of the given type (here: an ad break) happens. */
public class CuePoint {

    /** Where the cue point sits: before the content, at a time in it, or after it. */
    public enum PositionType {
        BEFORE, POINT_IN_TIME, AFTER
    }

    private final PositionType positionType;
    private final int position;
    private final Map<String, Object> properties;

    /** A cue point before or after the content. */
    public CuePoint(PositionType positionType, String type, Map<String, Object> properties) {
        this(positionType, 0, type, properties);
    }

    /** A cue point at position milliseconds into the content. */
    public CuePoint(int position, String type, Map<String, Object> properties) {
        this(PositionType.POINT_IN_TIME, position, type, properties);
    }

    private CuePoint(PositionType positionType, int position, String type, Map<String, Object> properties) {
        this.positionType = positionType;
        this.position = position;
        this.properties = properties == null ? Collections.emptyMap() : new HashMap<>(properties);
    }

    public PositionType getPositionType() {
        return positionType;
    }

    /** Milliseconds into the content; 0 unless the position type is POINT_IN_TIME. */
    public int getPosition() {
        return position;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
