/*
 * Gives typed access to the views of one inflated item layout. inflate builds the layout and hands
 * its root to bind. bind finds six required children under that root and passes them, with the
 * root cast to ConstraintLayout, into the private constructor. The resulting object only holds
 * references; callers read the public fields and getRoot to fill and attach the item.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.app.view.NewsImageView;
import jp.co.weltalin.android.news.app.view.NewsTextView;

public final class ConstraintItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final NewsTextView byline;

    @NonNull
    public final NewsTextView caption;

    @NonNull
    public final View divider;

    @NonNull
    public final NewsTextView headline;

    @NonNull
    public final NewsImageView photo;

    @NonNull
    public final View separator;

    private ConstraintItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull NewsTextView byline,
            @NonNull NewsTextView caption, @NonNull View divider, @NonNull NewsTextView headline,
            @NonNull NewsImageView photo, @NonNull View separator) {
        this.rootLayout = rootLayout;
        this.byline = byline;
        this.caption = caption;
        this.divider = divider;
        this.headline = headline;
        this.photo = photo;
        this.separator = separator;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with attachToRoot false, so a non-null parent only supplies layout parameters, then
     * adds the root to parent itself when attachToParent is true. Binding always runs afterwards,
     * so a layout lacking any required child throws here rather than on first use of a field.
     */
    @NonNull
    public static ConstraintItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131493053, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also works on a view inflated elsewhere. The root must be a ConstraintLayout, or the cast in
     * the final step fails after every child was found.
     */
    @NonNull
    public static ConstraintItemBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // The labelled block lets each failed lookup jump straight past the constructor call with
        // id still holding the ID that was not found. For example, if divider and byline exist but
        // caption does not, id ends equal to caption's ID and that name goes into the exception.
        missingId: {
            id = 2131296564;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = 2131296565;
            NewsTextView byline = ViewBindings.findChildViewById(rootView, id);
            if (byline == null) {
                break missingId;
            }

            id = 2131296566;
            NewsTextView caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            id = 2131296567;
            NewsImageView photo = ViewBindings.findChildViewById(rootView, id);
            if (photo == null) {
                break missingId;
            }

            id = 2131296568;
            NewsTextView headline = ViewBindings.findChildViewById(rootView, id);
            if (headline == null) {
                break missingId;
            }

            id = 2131296636;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            return new ConstraintItemBinding((ConstraintLayout) rootView, byline, caption, divider, headline, photo, separator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
