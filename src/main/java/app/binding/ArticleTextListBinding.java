/*
 * Wraps an inflated article_text_list layout, whose root is a LinearLayout, and holds typed
 * references to its title, subtitle, left and right texts, two row containers and four value
 * texts. Callers either use inflate, which creates the view tree and passes it to bind, or call
 * bind on a tree they already have. bind looks up each required child by ID and builds the object
 * only once all ten are found, so a constructed binding never has a null field. The fields are
 * final, so the binding keeps the views found when bind ran.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.app.view.NewsTextView;
import jp.co.weltalin.android.news.R;

public final class ArticleTextListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final NewsTextView titleText;

    @NonNull
    public final NewsTextView subtitleText;

    @NonNull
    public final NewsTextView leftText;

    @NonNull
    public final NewsTextView rightText;

    @NonNull
    public final LinearLayout firstRow;

    @NonNull
    public final NewsTextView valueOneText;

    @NonNull
    public final NewsTextView valueTwoText;

    @NonNull
    public final LinearLayout secondRow;

    @NonNull
    public final NewsTextView valueThreeText;

    @NonNull
    public final NewsTextView valueFourText;

    /**
     * Private, so instances come only from bind, which has already checked that every argument was
     * found.
     */
    private ArticleTextListBinding(@NonNull LinearLayout rootView, @NonNull NewsTextView titleText,
            @NonNull NewsTextView subtitleText, @NonNull NewsTextView leftText,
            @NonNull NewsTextView rightText, @NonNull LinearLayout firstRow,
            @NonNull NewsTextView valueOneText, @NonNull NewsTextView valueTwoText,
            @NonNull LinearLayout secondRow, @NonNull NewsTextView valueThreeText,
            @NonNull NewsTextView valueFourText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.leftText = leftText;
        this.rightText = rightText;
        this.firstRow = firstRow;
        this.valueOneText = valueOneText;
        this.valueTwoText = valueTwoText;
        this.secondRow = secondRow;
        this.valueThreeText = valueThreeText;
        this.valueFourText = valueFourText;
    }

    @Override
    @NonNull

    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleTextListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent without attaching, so the root gets layout parameters from
        // parent; attaching happens separately below, and then bind resolves the children. When
        // attachToParent is true, parent must be non-null for addView to succeed.
        View root = inflater.inflate(R.layout.article_text_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleTextListBinding bind(@NonNull View rootView) {

        // id holds the ID being looked up. When a lookup fails, the break leaves id still set, so
        // the error names the first missing view in lookup order. For example, if left_text is
        // absent, titleText and subtitleText resolve, and the break leaves id as R.id.left_text.
        int id;
        missingId: {
            id = R.id.text_list_title;
            NewsTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            NewsTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.left_text;
            NewsTextView leftText = ViewBindings.findChildViewById(rootView, id);
            if (leftText == null) {
                break missingId;
            }

            id = R.id.right_text;
            NewsTextView rightText = ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {
                break missingId;
            }

            id = R.id.first_row;
            LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
            if (firstRow == null) {
                break missingId;
            }

            id = R.id.value_one_text;
            NewsTextView valueOneText = ViewBindings.findChildViewById(rootView, id);
            if (valueOneText == null) {
                break missingId;
            }

            id = R.id.value_two_text;
            NewsTextView valueTwoText = ViewBindings.findChildViewById(rootView, id);
            if (valueTwoText == null) {
                break missingId;
            }

            id = R.id.second_row;
            LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
            if (secondRow == null) {
                break missingId;
            }

            id = R.id.value_three_text;
            NewsTextView valueThreeText = ViewBindings.findChildViewById(rootView, id);
            if (valueThreeText == null) {
                break missingId;
            }

            id = R.id.value_four_text;
            NewsTextView valueFourText = ViewBindings.findChildViewById(rootView, id);
            if (valueFourText == null) {
                break missingId;
            }

            // Casts the root to LinearLayout; a tree whose root is another view type throws
            // ClassCastException here.
            return new ArticleTextListBinding((LinearLayout) rootView, titleText, subtitleText, leftText, rightText, firstRow, valueOneText, valueTwoText, secondRow, valueThreeText, valueFourText);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its full
        // resource name for the message, and the failure is thrown as NullPointerException instead
        // of returning null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
