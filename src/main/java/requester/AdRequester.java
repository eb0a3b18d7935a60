/*
 * requestAd builds a qi from the context, the format and, when adUnitId is non-null, its request,
 * then passes adRequester to its b method. Instances only wrap a d2_2 and return delegate.a() as
 * the ad unit id.
 */
package requester;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;

import adrequest.ApproachInstallDeeplinkIdManager;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.internal.ads.d2_2;
import com.google.android.gms.internal.ads.qi;

public class AdRequester {

    private final d2_2 delegate;

    public static void requestAd(@RecentlyNonNull Context context, @RecentlyNonNull AdFormat adFormat,
                          @Nullable ApproachInstallDeeplinkIdManager adUnitId,
                          @RecentlyNonNull ExternalLinkDialog adRequester) {
        qi generator = new qi(context,
                adFormat,
                adUnitId == null ? null : adUnitId.getRequest());
        generator.b(adRequester);
    }

    public AdRequester(d2_2 delegate) {
        this.delegate = delegate;
    }

    @RecentlyNonNull
    public String getAdUnitId() {
        return delegate.a();
    }
}
