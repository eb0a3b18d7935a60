/*
 * Wraps an inflated campaign banner layout and hands its two constraint groups to callers: inflate
 * builds the view tree and passes it to bind, which looks up both groups by id and fails at once
 * if either is absent. Callers reach the groups through the public fields and the root through
 * getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import jp.co.weltalin.android.news.R;

/** View binding for R.layout.campaign_banner: the banner's "achieved" and "not yet achieved" groups. */
public final class CampaignBannerBinding implements ViewBinding {
    @NonNull
    private final View root;

    @NonNull
    public final Group campaignBannerAchieveGroup;

    @NonNull
    public final Group campaignBannerNotAchieveGroup;

    /**
     * The constructor is private, so every instance comes from bind after both lookups have
     * succeeded.
     */
    private CampaignBannerBinding(@NonNull View root, @NonNull Group achieve, @NonNull Group notAchieve) {
        this.root = root;
        this.campaignBannerAchieveGroup = achieve;
        this.campaignBannerNotAchieveGroup = notAchieve;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static CampaignBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated with attachToParent false, so only the explicit addView below
        // attaches it; a non-null parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.campaign_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CampaignBannerBinding bind(@NonNull View rootView) {
        Group achieve = rootView.findViewById(R.id.campaignBannerAchieveGroup);
        Group notAchieve = rootView.findViewById(R.id.campaignBannerNotAchieveGroup);
        if (achieve == null || notAchieve == null) {
            // Only the first missing id is reported: when both groups are absent, the message
            // names the achieve group.
            int id = achieve == null ? R.id.campaignBannerAchieveGroup : R.id.campaignBannerNotAchieveGroup;
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return new CampaignBannerBinding(rootView, achieve, notAchieve);
    }
}
