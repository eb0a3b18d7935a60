/*
 * Binds the comment_item layout, a ConstraintLayout row carrying comment-count views, headline,
 * source and summary text, three icons, a thumbnail, spacers, dividers and an included block.
 * inflate creates the tree, and bind resolves fourteen children in a fixed order, wrapping the
 * included block in its own ThreeImageBinding, then builds this holder. The first id that cannot
 * be found becomes a NullPointerException message.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.app.view.NewsImageView;
import jp.co.weltalin.android.news.app.view.NewsTextView;
import jp.co.weltalin.android.news.v2.app.view.CommentCountImageView;
import jp.co.weltalin.android.news.v2.app.view.CommentCountTextView;
import jp.co.weltalin.android.news.R;

public final class CommentItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * The comment count appears both as text and as an image; these fields are typed as
     * CommentCountTextView and CommentCountImageView, so callers need no casts.
     */
    @NonNull
    public final CommentCountTextView commentCountText;

    @NonNull
    public final CommentCountImageView commentCountImage;

    @NonNull
    public final NewsTextView headline;

    @NonNull
    public final NewsTextView sourceText;

    @NonNull
    public final View divider;

    /**
     * A nested binding, not a View: callers reach the included block's children through
     * includedBlock's own fields.
     */
    @NonNull
    public final ThreeImageBinding includedBlock;

    @NonNull
    public final NewsTextView summaryText;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final NewsImageView thumbnail;

    /**
     * The two Space views only take part in layout and draw nothing.
     */
    @NonNull
    public final Space spaceTop;

    @NonNull
    public final Space spaceBottom;

    /**
     * Both divider and bottomDivider are kept as plain View, with no widget type assumed.
     */
    @NonNull
    public final View bottomDivider;

    private CommentItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull CommentCountTextView commentCountText,
            @NonNull CommentCountImageView commentCountImage,
            @NonNull NewsTextView headline, @NonNull NewsTextView sourceText,
            @NonNull View divider, @NonNull ThreeImageBinding includedBlock,
            @NonNull NewsTextView summaryText, @NonNull ImageView iconOne,
            @NonNull ImageView iconTwo, @NonNull ImageView iconThree,
            @NonNull NewsImageView thumbnail, @NonNull Space spaceTop,
            @NonNull Space spaceBottom, @NonNull View bottomDivider) {
        this.root = rootView;
        this.commentCountText = commentCountText;
        this.commentCountImage = commentCountImage;
        this.headline = headline;
        this.sourceText = sourceText;
        this.divider = divider;
        this.includedBlock = includedBlock;
        this.summaryText = summaryText;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.thumbnail = thumbnail;
        this.spaceTop = spaceTop;
        this.spaceBottom = spaceBottom;
        this.bottomDivider = bottomDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CommentItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach stays false in this call, so the parent only shapes the layout params; a separate
        // addView attaches the row when attachToParent is true.
        View root = inflater.inflate(R.layout.comment_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommentItemBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Children are checked in the order of the constructor's arguments, and the first null
        // breaks out with id unchanged. If headline and thumbnail are both absent, the block exits
        // at headline, so only R.id.headline is reported.
        missingId: {
            id = R.id.commentCountText;
            CommentCountTextView commentCountText = ViewBindings.findChildViewById(rootView, id);
            if (commentCountText == null) {
                break missingId;
            }

            id = R.id.commentCountImage;
            CommentCountImageView commentCountImage = ViewBindings.findChildViewById(rootView, id);
            if (commentCountImage == null) {
                break missingId;
            }

            id = R.id.headline;
            NewsTextView headline = ViewBindings.findChildViewById(rootView, id);
            if (headline == null) {
                break missingId;
            }

            id = R.id.sourceText;
            NewsTextView sourceText = ViewBindings.findChildViewById(rootView, id);
            if (sourceText == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The included block's root is found in this layout by R.id.included_block, so a
            // missing include is reported under that id before its contents are examined.
            id = R.id.included_block;
            View includedBlock = ViewBindings.findChildViewById(rootView, id);
            if (includedBlock == null) {
                break missingId;
            }
            // The nested bind runs only once the include's root exists. An exception it throws
            // propagates directly rather than through this method's message below.
            ThreeImageBinding binding_includedBlock = ThreeImageBinding.bind(includedBlock);

            id = R.id.summaryText;
            NewsTextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = R.id.iconOne;
            ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
            if (iconOne == null) {
                break missingId;
            }

            id = R.id.iconTwo;
            ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
            if (iconTwo == null) {
                break missingId;
            }

            id = R.id.iconThree;
            ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
            if (iconThree == null) {
                break missingId;
            }

            id = R.id.thumbnail;
            NewsImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = R.id.spaceTop;
            Space spaceTop = ViewBindings.findChildViewById(rootView, id);
            if (spaceTop == null) {
                break missingId;
            }

            id = R.id.spaceBottom;
            Space spaceBottom = ViewBindings.findChildViewById(rootView, id);
            if (spaceBottom == null) {
                break missingId;
            }

            id = R.id.bottomDivider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            // All fourteen lookups succeeded. The root is cast to ConstraintLayout, which throws
            // ClassCastException for any other root type.
            return new CommentItemBinding((ConstraintLayout) rootView, commentCountText,
                    commentCountImage, headline, sourceText, divider, binding_includedBlock,
                    summaryText, iconOne, iconTwo, iconThree, thumbnail, spaceTop, spaceBottom,
                    bottomDivider);
        }
        // id names the last lookup attempted, which is the one that failed; getResourceName
        // renders it as package:type/name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
