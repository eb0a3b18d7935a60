/*
 * Builds a typed holder for a constraint-layout item with seven required descendants: a container,
 * a divider, a group, an image view and three NewsTextView fields. inflate creates the layout,
 * optionally attaches it, then delegates to bind. bind finds each view by ID in a fixed order. If
 * any lookup fails, bind throws with the resource name of the first missing ID, so a broken layout
 * is reported before any field can be read.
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
import androidx.navigation.ui.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.app.view.NewsTextView;

public final class NewsItemBinding3 implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final NewsTextView titleText;

    @NonNull
    public final View divider;

    @NonNull
    public final Group group;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final NewsTextView summaryText;

    @NonNull
    public final NewsTextView sourceText;

    private NewsItemBinding3(@NonNull ConstraintLayout root, @NonNull ConstraintLayout container,
            @NonNull NewsTextView titleText, @NonNull View divider, @NonNull Group group,
            @NonNull ImageView imageView, @NonNull NewsTextView summaryText,
            @NonNull NewsTextView sourceText) {
        this.root = root;
        this.container = container;
        this.titleText = titleText;
        this.divider = divider;
        this.group = group;
        this.imageView = imageView;
        this.summaryText = summaryText;
        this.sourceText = sourceText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static NewsItemBinding3 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters for the inflated root without the inflater
        // attaching it; attaching happens below only when attachToParent is set.
        View root = inflater.inflate(2131493079, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsItemBinding3 bind(@NonNull View rootView) {
        int id;
        // Each step stores its ID in id before searching. Breaking out of this labeled block
        // therefore leaves id naming exactly the view that was not found, and the statements after
        // the block turn it into the exception message.
        missingId: {
            id = R.id.container;
            // The lookup searches the root's descendants and returns null when none matches. A
            // match of the wrong class fails with ClassCastException at this assignment instead.
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
            if (container == null) {
                break missingId;
            }

            id = 2131296895;
            NewsTextView titleText = ViewBindings.findChildViewById(rootView, 2131296895);
            if (titleText == null) {
                break missingId;
            }

            id = 2131296897;
            View divider = ViewBindings.findChildViewById(rootView, 2131296897);
            if (divider == null) {
                break missingId;
            }

            id = 2131297117;
            Group group = ViewBindings.findChildViewById(rootView, 2131297117);
            if (group == null) {
                break missingId;
            }

            id = androidx.preference.R.id.image;
            ImageView imageView = ViewBindings.findChildViewById(rootView, androidx.preference.R.id.image);
            if (imageView == null) {
                break missingId;
            }

            id = 2131297508;
            NewsTextView summaryText = ViewBindings.findChildViewById(rootView, 2131297508);
            if (summaryText == null) {
                break missingId;
            }

            id = androidx.media.R.id.title;
            NewsTextView sourceText = ViewBindings.findChildViewById(rootView, androidx.media.R.id.title);
            if (sourceText == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeed. The root itself is cast, so a root that
            // is not a ConstraintLayout throws ClassCastException.
            return new NewsItemBinding3((ConstraintLayout) rootView, container, titleText, divider,
                    group, imageView, summaryText, sourceText);
        }
        // getResourceName turns the integer ID into its full package:type/entry name, which is
        // what the message reports.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
