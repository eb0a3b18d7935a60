package jp.co.weltalin.gyao.foundation.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import jp.co.weltalin.gyao.foundation.value.Vast;

/**
 * A player container that shows one VAST ad: its controls are bound through attachBinder and the
 * ad itself through onBindAd.
 */
public abstract class AdItemView extends PlayerContainerView {

    public AdItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void attachBinder(ViewGroup contentView, PlayerBinding binding) {
        initialize(contentView, binding);
    }

    public void unbind() {
        unbindViews();
    }

    public abstract void onBindAd(Vast.Ad ad, AdItemState state, @NonNull List<Object> payloads);

    /** How the ad's controls show: hidden ones are not drawn at all. */
    public static class AdItemState {
        private final boolean hidden;

        public AdItemState(boolean hidden) {
            this.hidden = hidden;
        }

        public boolean isHidden() {
            return hidden;
        }
    }
}
