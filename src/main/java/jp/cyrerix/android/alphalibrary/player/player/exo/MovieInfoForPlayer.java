/*
 * Packs the inputs a player needs to start a movie: the movie URI, license URL, offline license
 * key set ID, resume position, DRM type and whether playback should resume.
 */
package jp.cyrerix.android.alphalibrary.player.player.exo;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.commonApi.types.DrmType;

@SuppressWarnings("serial")
public class MovieInfoForPlayer implements Serializable {
    /** 再生に必要なURL */
    public final String movieUri;
    /** ライセンスURL */
    public final String licenseUrl;
    // final して外部から書き換えられない状態にしているが、
    // byte配列の要素までは未対応。
    /** ライセンスID */
    public final byte[] offlineLicenseKeySetId;
    /** レジューム時刻 */
    public final long resumeMs;
    /** DRMの種類 */
    public final DrmType drmType;
    /** 再生を再開するかどうか。省略時はtrue */
    public boolean shouldResumePlayback;

    /**
     * Shorter form for the common case; it delegates to the full constructor with
     * shouldResumePlayback set to true.
     */
    public MovieInfoForPlayer(final String movieUri,
                              final String licenseUrl,
                              final byte[] offlineLicenseKeySetId,
                              long resumeMs,
                              final DrmType drmType) {
        this(movieUri, licenseUrl, offlineLicenseKeySetId, resumeMs, drmType, true);
    }

    /**
     * Stores the caller's byte array itself rather than a copy, so later writes to that array are
     * seen through this object; shouldResumePlayback is the only field that can still be
     * reassigned afterwards.
     */
    public MovieInfoForPlayer(final String movieUri,
                              final String licenseUrl,
                              final byte[] offlineLicenseKeySetId,
                              long resumeMs,
                              final DrmType drmType,
                              final boolean shouldResumePlayback) {
        this.movieUri = movieUri;
        this.licenseUrl = licenseUrl;
        this.offlineLicenseKeySetId = offlineLicenseKeySetId;
        this.resumeMs = resumeMs;
        this.drmType = drmType;
        this.shouldResumePlayback = shouldResumePlayback;
    }
}
