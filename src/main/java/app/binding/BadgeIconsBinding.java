/*
 * Wraps the badge_icons layout: a ConstraintLayout root with a top and a bottom ImageView and two
 * ConstraintLayout Groups, which set the visibility of the views they reference. inflate creates
 * the tree, and bind resolves all four children, returning the holder or throwing a
 * NullPointerException that names the missing id.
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

public final class BadgeIconsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final Group topGroup;

    @NonNull
    public final ImageView topIcon;

    @NonNull
    public final ImageView bottomIcon;

    @NonNull
    public final Group bottomGroup;

    private BadgeIconsBinding(@NonNull ConstraintLayout rootView, @NonNull Group topGroup,
            @NonNull ImageView topIcon, @NonNull ImageView bottomIcon,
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
    public static BadgeIconsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to derive layout params here; the view joins the parent below,
        // and only if attachToParent is true.
        View root = inflater.inflate(R.layout.badge_icons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BadgeIconsBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Lookups run in field order, starting with topGroup. If topGroup and bottomGroup are both
        // absent, the block exits at topGroup and never reaches bottomGroup, so id stays
        // R.id.topGroup and the message names only that one.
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

            // All four children were found; the root must be a ConstraintLayout or this cast
            // fails.
            return new BadgeIconsBinding((ConstraintLayout) rootView, topGroup, topIcon, bottomIcon,
                    bottomGroup);
        }
        // The numeric id is converted to its resource name so the exception reads as
        // package:type/name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
