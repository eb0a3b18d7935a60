/*
 * Wraps an inflated article_video_item layout, whose root is a ConstraintLayout, and exposes typed
 * references to its thumbnail parts (container, image, overlay, play icon and duration view), its
 * text labels, a comment count image, a divider and a constraint Group. inflate creates the tree
 * and passes it to bind; bind can also be called on an existing tree. bind resolves twelve
 * children by ID and builds the binding only if every one is found. Otherwise it throws and names
 * the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.app.view.NewsImageView;
import jp.co.weltalin.android.news.app.view.NewsTextView;
import jp.co.weltalin.android.news.v2.app.view.CommentCountImageView;
import jp.co.weltalin.android.news.v2.app.view.VideoDurationView;
import jp.co.weltalin.android.news.R;

public final class ArticleVideoItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View thumbnailOverlay;

    @NonNull
    public final View playIconView;

    /**
     * A ConstraintLayout Group applies its visibility to the views it references, so this field
     * controls a set of views and draws nothing itself.
     */
    @NonNull
    public final Group group;

    @NonNull
    public final NewsTextView titleText;

    @NonNull
    public final NewsTextView dateText;

    @NonNull
    public final NewsImageView thumbnailImage;

    @NonNull
    public final NewsTextView categoryText;

    @NonNull
    public final CommentCountImageView commentCountImage;

    @NonNull
    public final FrameLayout thumbnailContainer;

    @NonNull
    public final NewsTextView sourceText;

    @NonNull
    public final VideoDurationView durationView;

    @NonNull
    public final View divider;

    /**
     * The parameter order differs from the lookup order in bind. The call at the end of bind
     * passes arguments by position, so a change to either list must be matched in the other.
     */
    private ArticleVideoItemBinding(@NonNull ConstraintLayout rootView, @NonNull View thumbnailOverlay,
            @NonNull View playIconView, @NonNull Group group, @NonNull NewsTextView titleText,
            @NonNull NewsTextView dateText, @NonNull NewsImageView thumbnailImage,
            @NonNull NewsTextView categoryText, @NonNull CommentCountImageView commentCountImage,
            @NonNull FrameLayout thumbnailContainer, @NonNull NewsTextView sourceText,
            @NonNull VideoDurationView durationView, @NonNull View divider) {
        this.rootView = rootView;
        this.thumbnailOverlay = thumbnailOverlay;
        this.playIconView = playIconView;
        this.group = group;
        this.titleText = titleText;
        this.dateText = dateText;
        this.thumbnailImage = thumbnailImage;
        this.categoryText = categoryText;
        this.commentCountImage = commentCountImage;
        this.thumbnailContainer = thumbnailContainer;
        this.sourceText = sourceText;
        this.durationView = durationView;
        this.divider = divider;
    }

    @Override
    @NonNull

    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleVideoItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with parent only to get layout parameters and attaches only on request. A true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.article_video_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleVideoItemBinding bind(@NonNull View rootView) {

        // The lookups run in a different order from the fields, starting with group, and that
        // order decides which ID is reported when several are missing. For example, if both
        // divider and thumbnail_container are absent, the block breaks at divider with id =
        // R.id.divider, and thumbnail_container is never checked.
        int id;
        missingId: {
            id = R.id.group;
            Group group = ViewBindings.findChildViewById(rootView, id);
            if (group == null) {
                break missingId;
            }

            id = R.id.comment_count_image;
            CommentCountImageView commentCountImage = ViewBindings.findChildViewById(rootView, id);
            if (commentCountImage == null) {
                break missingId;
            }

            id = R.id.title_text;
            NewsTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.source_text;
            NewsTextView sourceText = ViewBindings.findChildViewById(rootView, id);
            if (sourceText == null) {
                break missingId;
            }

            id = R.id.date_text;
            NewsTextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.thumbnail_overlay;
            // Declared as a plain View, so a view of any type with this ID passes the lookup; the
            // same holds for play_icon_view and divider.
            View thumbnailOverlay = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailOverlay == null) {
                break missingId;
            }

            id = R.id.duration_view;
            VideoDurationView durationView = ViewBindings.findChildViewById(rootView, id);
            if (durationView == null) {
                break missingId;
            }

            id = R.id.play_icon_view;
            View playIconView = ViewBindings.findChildViewById(rootView, id);
            if (playIconView == null) {
                break missingId;
            }

            id = R.id.thumbnail_image;
            NewsImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            id = R.id.category_text;
            NewsTextView categoryText = ViewBindings.findChildViewById(rootView, id);
            if (categoryText == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.thumbnail_container;
            FrameLayout thumbnailContainer = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailContainer == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout; a different root type throws ClassCastException.
            return new ArticleVideoItemBinding((ConstraintLayout) rootView, thumbnailOverlay,
                    playIconView, group, titleText, dateText, thumbnailImage, categoryText,
                    commentCountImage, thumbnailContainer, sourceText, durationView, divider);
        }
        // Reached only through a break, with id still set to the failed lookup; its resource name
        // goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
