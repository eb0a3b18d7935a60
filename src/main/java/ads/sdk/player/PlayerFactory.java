/*
 * Builds the ad objects used by this package. Static methods wrap a ViewGroup and a player into ad
 * managers. The lazily created singleton returned by getInstance makes the loader and the volume,
 * ad info and locale providers. createAdsLoader first derives a URI from the AdLanguage, then
 * passes it to the loader together with the language and the display container. Each static
 * creator passes its arguments to eg_2.g before constructing.
 */
package ads.sdk.player;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;

import com.google.ads.interactivemedia.v3.internal.d30;
import com.google.ads.interactivemedia.v3.internal.d40;
import com.google.ads.interactivemedia.v3.internal.e40;
import com.google.ads.interactivemedia.v3.internal.eg_2;
import com.google.ads.interactivemedia.v3.internal.n30;
import com.google.ads.interactivemedia.v3.internal.r30;
import com.google.ads.interactivemedia.v3.internal.u50;

import adcompanion.DefaultPlaybackController;
import adplayer.AdPlayer;

public class PlayerFactory {

    /**
     * Single shared factory, created on the first getInstance call.
     */
    private static PlayerFactory instance;

    @Deprecated
    @RequiresApi(16)
    public static AdPlayer createLegacyAdsManager(Context context, ViewGroup viewGroup) {
        eg_2.g(context);
        eg_2.g(viewGroup);
        return new u50(context, viewGroup);
    }

    public static AdPlayerContainer createAdsManager(ViewGroup adContainerView, AdPlayer adPlayer) {
        eg_2.g(adContainerView);
        eg_2.g(adPlayer);
        return new d30(adContainerView, adPlayer);
    }

    public com.google.ads.interactivemedia.v3.api.b_2 createAdsLoader(Context context, AdLanguage adLanguage,
                                        AdPlayerContainer adDisplayContainer) {
        final Uri uri = getUriForLanguage(adLanguage);
        com.google.ads.interactivemedia.v3.api.b_2 ima = new n30(context, uri, adLanguage, adDisplayContainer, null);
        return ima;
    }

    /**
     * A null or disabled language yields d40.a; only an enabled language switches to d40.b.
     */
    private Uri getUriForLanguage(AdLanguage lang) {
        Uri uri = d40.a;
        if (lang != null) {
            if (lang.isEnabled()) {
                uri = d40.b;
            }
        }
        return uri;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private PlayerFactory() {
    }

    public static PlayerFactory getInstance() {
        if (instance == null) {
            instance = new PlayerFactory();
        }
        return instance;
    }

    public PlaybackController createVolumeController() {
        return new DefaultPlaybackController();
    }

    public AdMetadata createAdInfoProvider() {
        return new r30();
    }

    public AdLanguage createLocaleProvider() {
        return new e40();
    }

}
