/*
 * Wraps a progress_list layout whose FrameLayout root holds an included sub-layout, a progress bar
 * and a RecyclerView. inflate creates the tree and passes it to bind. bind resolves each child in
 * order and throws, naming the first missing ID. The included view is wrapped in a
 * ScrollArticleBinding, so its own children are reached through the included field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import jp.co.weltalin.android.news.R;

public final class ProgressListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * A nested binding object for the include, not a raw View; its root is the view with ID
     * included.
     */
    @NonNull
    public final ScrollArticleBinding included;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    private ProgressListBinding(@NonNull FrameLayout rootView, @NonNull ScrollArticleBinding included,
            @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.included = included;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.progress_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressListBinding bind(@NonNull View rootView) {

        int id;
        missingId: {
            id = R.id.included;
            View included = ViewBindings.findChildViewById(rootView, id);
            if (included == null) {
                break missingId;
            }
            // The nested bind runs before the remaining lookups and treats the included view as
            // its root. An exception thrown by that bind propagates directly and does not go
            // through the missing-ID message below.
            ScrollArticleBinding includedBinding = ScrollArticleBinding.bind(included);

            id = R.id.list_progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.list_recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Casts the root to FrameLayout; another root type throws ClassCastException.
            return new ProgressListBinding((FrameLayout) rootView, includedBinding, progressBar, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
