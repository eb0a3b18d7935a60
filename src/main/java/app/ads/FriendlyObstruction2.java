/*
 * A friendly obstruction for Open Measurement: a view, an obstruction type and a description, set
 * only in the constructor and read through getters. Equality and hashing rest on the view alone.
 */
package app.ads;

import android.view.View;

import androidx.annotation.Nullable;

import jp.co.weltalin.android.ads.sharedlib.omsdk.YJFriendlyObstructionType;

/**
 * OMIDのフレンドリーオブストラクション（ビュー、種別、説明）を保持する
 * 同じビューを持つものは等しいとみなす
 */
public class FriendlyObstruction2 {
    private View view;
    private YJFriendlyObstructionType type;
    private String description;

    public FriendlyObstruction2(View view, YJFriendlyObstructionType type, String description) {
        this.view = view;
        this.type = type;
        this.description = description;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if(obj instanceof FriendlyObstruction2) {
            // This is an identity comparison (==), not View.equals. Type and description are
            // ignored, so adding a second obstruction for the same view to a HashSet leaves the
            // first one in place.
            return ((FriendlyObstruction2) obj).getView() == this.view;
        }
        return false;
    }

    public View getView() { return view; }

    public String getDescription() {
        return description;
    }

    public YJFriendlyObstructionType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // This agrees with equals because equal instances share one view. The view must be
        // non-null here, since it is dereferenced.
        return view.hashCode();
    }
}
