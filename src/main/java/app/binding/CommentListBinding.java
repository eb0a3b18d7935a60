/*
 * Wraps an inflated comment_list layout. Its ConstraintLayout root holds a content area with
 * header text, three dividers, a footer area with its own text, and a RecyclerView for comments.
 * inflate creates the tree and passes it to bind. bind finds all eight children by ID in a fixed
 * order and throws, naming the first missing ID, if any of them is absent. Only references are
 * held here; no adapter or data is set on the RecyclerView.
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

public final class CommentListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final NewsTextView headerText;

    @NonNull
    public final View firstDivider;

    @NonNull
    public final View secondDivider;

    @NonNull
    public final View thirdDivider;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final NewsTextView footerText;

    @NonNull
    public final RecyclerView commentRecyclerView;

    /**
     * Private; bind is the only way in, and it calls this only after every child has been found.
     */
    private CommentListBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout contentLayout, @NonNull NewsTextView headerText,
            @NonNull View firstDivider, @NonNull View secondDivider, @NonNull View thirdDivider,
            @NonNull ConstraintLayout footerLayout, @NonNull NewsTextView footerText,
            @NonNull RecyclerView commentRecyclerView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.headerText = headerText;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.thirdDivider = thirdDivider;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.commentRecyclerView = commentRecyclerView;
    }

    @Override
    @NonNull

    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommentListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with parent to get layout parameters but attaches only when asked; parent must
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.comment_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommentListBinding bind(@NonNull View rootView) {

        // id tracks the current lookup, so a break leaves it on the first missing view. For
        // example, with footer_layout missing, the five earlier lookups succeed and the message
        // names footer_layout.
        int id;
        missingId: {
            id = R.id.content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.header_text;
            NewsTextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = R.id.first_divider;
            View firstDivider = ViewBindings.findChildViewById(rootView, id);
            if (firstDivider == null) {
                break missingId;
            }

            id = R.id.second_divider;
            View secondDivider = ViewBindings.findChildViewById(rootView, id);
            if (secondDivider == null) {
                break missingId;
            }

            id = R.id.third_divider;
            View thirdDivider = ViewBindings.findChildViewById(rootView, id);
            if (thirdDivider == null) {
                break missingId;
            }

            id = R.id.footer_layout;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.footer_text;
            NewsTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = R.id.comment_recycler_view;
            RecyclerView commentRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (commentRecyclerView == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout and throws ClassCastException for any other root
            // type.
            return new CommentListBinding((ConstraintLayout) rootView, contentLayout, headerText,
                    firstDivider, secondDivider, thirdDivider, footerLayout, footerText,
                    commentRecyclerView);
        }
        // Reached only through a break, with id still naming the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
