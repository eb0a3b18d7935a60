/*
 * Wraps the thumbnail_icons layout, a ConstraintLayout root with top and bottom ImageViews and two
 * ConstraintLayout Groups that pass their visibility on to the views they reference. bind requires
 * all four children; inflate builds the tree and delegates to it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import jp.co.weltalin.android.news.R;

public final class ThumbnailIconsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * The Group fields control visibility only and draw nothing themselves.
     */
    @NonNull
    public final Group topGroup;

    @NonNull
    public final ImageView topIcon;

    @NonNull
    public final ImageView bottomIcon;

    @NonNull
    public final Group bottomGroup;

    private ThumbnailIconsBinding(@NonNull ConstraintLayout rootView,
            @NonNull Group topGroup, @NonNull ImageView topIcon, @NonNull ImageView bottomIcon,
            @NonNull Group bottomGroup) {
        this.root = rootView;
        this.topGroup = topGroup;
        this.topIcon = topIcon;
        this.bottomIcon = bottomIcon;
        this.bottomGroup = bottomGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ThumbnailIconsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false gives the root layout params from that parent;
        // whether the root is actually added depends on attachToParent below.
        View root = inflater.inflate(R.layout.thumbnail_icons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ThumbnailIconsBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // The order is topGroup, topIcon, bottomIcon, bottomGroup. With only bottomIcon missing,
        // three lookups run, the block exits at the third, and id holds R.id.bottomIcon for the
        // message.
        missingId: {
            id = R.id.topGroup;
            Group topGroup = ViewBindings.findChildViewById(rootView, id);
            if (topGroup == null) {
                break missingId;
            }

            id = R.id.topIcon;
            ImageView topIcon = ViewBindings.findChildViewById(rootView, id);
            if (topIcon == null) {
                break missingId;
            }

            id = R.id.bottomIcon;
            ImageView bottomIcon = ViewBindings.findChildViewById(rootView, id);
            if (bottomIcon == null) {
                break missingId;
            }

            id = R.id.bottomGroup;
            Group bottomGroup = ViewBindings.findChildViewById(rootView, id);
            if (bottomGroup == null) {
                break missingId;
            }

            // Runs only when no lookup returned null; the cast requires a ConstraintLayout root.
            return new ThumbnailIconsBinding((ConstraintLayout) rootView, topGroup, topIcon,
                    bottomIcon, bottomGroup);
        }
        // The id that failed is turned into its resource name, in package:type/name form, before
        // throwing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
