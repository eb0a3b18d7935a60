/*
 * Holds typed references to the seven required child views of a list item whose root is a
 * LinearLayout. inflate creates the layout and defers to bind, which resolves every child under
 * the root in a fixed order. The binding is built only once all seven are present; otherwise bind
 * throws, naming the first absent ID. Nothing is reassigned after construction, so each field
 * keeps pointing at the same view for the binding's lifetime.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.app.view.NewsImageView;

public final class ListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final RelativeLayout badgeLayout;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    public final TextView tertiaryText;

    @NonNull
    public final NewsImageView thumbnail;

    @NonNull
    public final TextView valueText;

    private ListItemBinding(@NonNull LinearLayout rootLayout, @NonNull RelativeLayout badgeLayout,
            @NonNull TextView detailText, @NonNull TextView primaryText, @NonNull TextView
            secondaryText, @NonNull TextView tertiaryText, @NonNull NewsImageView thumbnail,
            @NonNull TextView valueText) {
        this.rootLayout = rootLayout;
        this.badgeLayout = badgeLayout;
        this.detailText = detailText;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.thumbnail = thumbnail;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * A null parent with attachToParent false yields a root without parent layout parameters. With
     * a parent, inflation uses it for those parameters, but attaching is left to the explicit
     * addView, so the binding is built from the same root either way.
     */
    @NonNull
    public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131493133, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups search below rootView through ViewBindings, so the root's own ID never satisfies a
     * child. Each result is assigned to a typed local (NewsImageView, TextView or RelativeLayout),
     * so a view of another class found under one of these IDs fails with a cast error instead of
     * the missing-view message.
     */
    @NonNull
    public static ListItemBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // Breaking out leaves id set to the ID whose lookup just returned null, which the code
        // after the block turns into a resource name.
        missingId: {
            id = 2131296838;
            RelativeLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
            if (badgeLayout == null) {
                break missingId;
            }

            id = 2131296923;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = 2131296924;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = 2131296925;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            id = 2131296926;
            NewsImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = 2131296927;
            TextView tertiaryText = ViewBindings.findChildViewById(rootView, id);
            if (tertiaryText == null) {
                break missingId;
            }

            id = 2131296930;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded; the root cast requires the inflated
            // layout to be a LinearLayout.
            return new ListItemBinding((LinearLayout) rootView, badgeLayout, detailText, primaryText, secondaryText, tertiaryText, thumbnail, valueText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
