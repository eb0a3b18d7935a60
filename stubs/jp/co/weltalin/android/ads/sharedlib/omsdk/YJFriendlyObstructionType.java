// Stands in for the ad SDK's shared-library enum of friendly-obstruction purposes
// (jp.co.weltalin.android.ads.sharedlib.omsdk), an in-house SDK that is not in this repository.
// Only the purposes the app's code names are here.
package jp.co.weltalin.android.ads.sharedlib.omsdk;

/**
 * Why a view lying over an ad is declared harmless to measurement (a "friendly obstruction").
 */
public enum YJFriendlyObstructionType {
    /** Player controls drawn over a video ad (play/pause, mute, progress). */
    VIDEO_CONTROLS,
    /** A view that overlaps the ad but is not visible to the user. */
    NOT_VISIBLE,
    /** Any other harmless overlay. */
    OTHER
}
