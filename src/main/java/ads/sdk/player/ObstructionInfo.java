/*
 * Describes a view that overlays the ad: the view, its FriendlyObstructionPurpose and a
 * description that may be null.
 */
package ads.sdk.player;

import android.view.View;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.FriendlyObstructionPurpose;

public interface ObstructionInfo {

    View getView();

    FriendlyObstructionPurpose getPurpose();

    @Nullable
    String getDescription();

}
