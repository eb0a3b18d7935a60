/*
 * Binds the list_title layout, a ConstraintLayout holding a RecyclerView plus title and subtitle
 * NewsTextViews. inflate creates the tree, and bind resolves the three children, returning the
 * holder or throwing with the missing id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.app.view.NewsTextView;
import jp.co.weltalin.android.news.R;

public final class ListTitleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final NewsTextView title;

    @NonNull
    public final NewsTextView subtitle;

    private ListTitleBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView list,
            @NonNull NewsTextView title, @NonNull NewsTextView subtitle) {
        this.root = rootView;
        this.list = list;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ListTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so the parent only provides layout params; addView follows
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.list_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListTitleBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // The checks run list, then title, then subtitle. With the RecyclerView present but title
        // absent, the block exits at title and id keeps that lookup's id for the message.
        missingId: {
            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = androidx.media.R.id.title;
            NewsTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.subtitle;
            NewsTextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            // Only reached when all three views exist; the root must be a ConstraintLayout for the
            // cast.
            return new ListTitleBinding((ConstraintLayout) rootView, list, title, subtitle);
        }
        // getResourceName converts the failed id into package:type/name text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
