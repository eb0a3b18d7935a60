/*
 * Maps a linear-layout list item onto eight typed views: a duration widget, a comment count, a
 * comment icon, a thumbnail, a divider, two NewsTextView fields and an inner LinearLayout
 * container. It exposes only bind, so the caller inflates the layout and passes its root in. bind
 * resolves each view by ID in a fixed order and fails on the first one missing, reporting its
 * resource name.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.app.view.NewsImageView;
import jp.co.weltalin.android.news.app.view.NewsTextView;
import jp.co.weltalin.android.news.v2.app.view.CommentCountImageView;
import jp.co.weltalin.android.news.v2.app.view.CommentCountTextView;
import jp.co.weltalin.android.news.v2.app.view.VideoDurationView;

public final class VideoItemBinding3 implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final VideoDurationView videoDuration;

    @NonNull
    public final CommentCountTextView commentCount;

    @NonNull
    public final CommentCountImageView commentIcon;

    @NonNull
    public final NewsImageView thumbnail;

    @NonNull
    public final NewsTextView titleText;

    @NonNull
    public final View divider;

    @NonNull
    public final NewsTextView bodyText;

    @NonNull
    public final LinearLayout container;

    /**
     * All arguments come from bind. root is the bound view itself, while container is a separate
     * descendant found by its own ID.
     */
    private VideoItemBinding3(@NonNull LinearLayout root, @NonNull VideoDurationView videoDuration,
            @NonNull CommentCountTextView commentCount, @NonNull CommentCountImageView commentIcon,
            @NonNull NewsImageView thumbnail, @NonNull NewsTextView titleText,
            @NonNull View divider, @NonNull NewsTextView bodyText,
            @NonNull LinearLayout container) {
        this.root = root;
        this.videoDuration = videoDuration;
        this.commentCount = commentCount;
        this.commentIcon = commentIcon;
        this.thumbnail = thumbnail;
        this.titleText = titleText;
        this.divider = divider;
        this.bodyText = bodyText;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static VideoItemBinding3 bind(@NonNull View rootView) {
        int id;
        // Every lookup writes its ID into id first. Breaking out of the labeled block then skips
        // the constructor and leaves id pointing at the view that was not found.
        missingId: {
            id = 2131296455;
            // Returns null when no descendant carries the ID. A descendant of another class throws
            // ClassCastException here instead of the missing-view error.
            VideoDurationView videoDuration = ViewBindings.findChildViewById(rootView, 2131296455);
            if (videoDuration == null) {
                break missingId;
            }

            id = 2131296594;
            CommentCountTextView commentCount = ViewBindings.findChildViewById(rootView, 2131296594);
            if (commentCount == null) {
                break missingId;
            }

            id = 2131296595;
            CommentCountImageView commentIcon = ViewBindings.findChildViewById(rootView, 2131296595);
            if (commentIcon == null) {
                break missingId;
            }

            id = 2131296596;
            NewsImageView thumbnail = ViewBindings.findChildViewById(rootView, 2131296596);
            if (thumbnail == null) {
                break missingId;
            }

            id = 2131296600;
            NewsTextView titleText = ViewBindings.findChildViewById(rootView, 2131296600);
            if (titleText == null) {
                break missingId;
            }

            id = 2131296601;
            View divider = ViewBindings.findChildViewById(rootView, 2131296601);
            if (divider == null) {
                break missingId;
            }

            id = 2131296602;
            NewsTextView bodyText = ViewBindings.findChildViewById(rootView, 2131296602);
            if (bodyText == null) {
                break missingId;
            }

            id = 2131297721;
            LinearLayout container = ViewBindings.findChildViewById(rootView, 2131297721);
            if (container == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeed. The root must be a LinearLayout or
            // this cast throws.
            return new VideoItemBinding3((LinearLayout) rootView, videoDuration, commentCount,
                    commentIcon, thumbnail, titleText, divider, bodyText, container);
        }
        // Converts the integer ID into its package:type/entry resource name so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
