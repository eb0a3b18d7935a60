/*
 * Wraps the article_info layout, whose ConstraintLayout root holds three NewsTextViews and an
 * ImageView. inflate builds the view tree and passes it to bind. bind looks up every child by id
 * and either returns a holder with all four as final fields or throws a NullPointerException
 * naming the absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.app.view.NewsTextView;
import jp.co.weltalin.android.news.R;

public final class ArticleInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final NewsTextView titleText;

    @NonNull
    public final NewsTextView subtitleText;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final NewsTextView timeText;

    private ArticleInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull NewsTextView titleText, @NonNull NewsTextView subtitleText,
            @NonNull ImageView iconView, @NonNull NewsTextView timeText) {
        this.root = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconView = iconView;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ArticleInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but with attach set to false lets the parent supply layout
        // params without adding the view; it is added below only when attachToParent is true.
        View root = inflater.inflate(R.layout.article_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleInfoBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // A failed lookup breaks out of this block with id still set to the id it tried, so the
        // constructor call is skipped. If titleText and subtitleText exist but iconView does not,
        // id is R.id.iconView when control leaves the block.
        missingId: {
            id = R.id.titleText;
            NewsTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            NewsTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.iconView;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.timeText;
            NewsTextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            // Reached only after all four lookups succeed; the cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new ArticleInfoBinding((ConstraintLayout) rootView, titleText, subtitleText,
                    iconView, timeText);
        }
        // getResourceName gives the id's full package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
