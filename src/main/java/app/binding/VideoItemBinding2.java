/*
 * Binds a video list item rooted at a ConstraintLayout and exposes twelve required children: a
 * duration view, comment count text and icon, a thumbnail, title and subtitle texts, a linear row,
 * a frame, a constraint Group and three plain Views. inflate builds the item and passes its root
 * to bind. bind finds each child by ID and fails with a NullPointerException naming the first one
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.preference.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.app.view.NewsImageView;
import jp.co.weltalin.android.news.app.view.NewsTextView;
import jp.co.weltalin.android.news.v2.app.view.CommentCountImageView;
import jp.co.weltalin.android.news.v2.app.view.CommentCountTextView;
import jp.co.weltalin.android.news.v2.app.view.VideoDurationView;

public final class VideoItemBinding2 implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout only after every child lookup succeeds, so a missing
   * child is reported before a wrong root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final NewsImageView thumbnail;

  @NonNull
  public final LinearLayout commentContainer;

  @NonNull
  public final CommentCountImageView commentCountImage;

  @NonNull
  public final NewsTextView subtitleText;

  @NonNull
  public final VideoDurationView videoDuration;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final View overlayView;

  @NonNull
  public final NewsTextView titleText;

  /**
   * A Group is a ConstraintLayout helper whose visibility is applied to the views it references,
   * so this one field can show or hide several children at once.
   */
  @NonNull
  public final Group metaGroup;

  @NonNull
  public final CommentCountTextView commentCountText;

  @NonNull
  public final View topDivider;

  private VideoItemBinding2(@NonNull ConstraintLayout rootView, @NonNull VideoDurationView videoDuration,
      @NonNull View topDivider, @NonNull View bottomDivider,
      @NonNull CommentCountTextView commentCountText, @NonNull CommentCountImageView commentCountImage,
      @NonNull NewsImageView thumbnail, @NonNull NewsTextView titleText,
      @NonNull LinearLayout commentContainer, @NonNull FrameLayout frameContainer,
      @NonNull NewsTextView subtitleText, @NonNull Group metaGroup, @NonNull View overlayView) {
    this.rootView = rootView;
    this.videoDuration = videoDuration;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.commentCountText = commentCountText;
    this.commentCountImage = commentCountImage;
    this.thumbnail = thumbnail;
    this.titleText = titleText;
    this.commentContainer = commentContainer;
    this.frameContainer = frameContainer;
    this.subtitleText = subtitleText;
    this.metaGroup = metaGroup;
    this.overlayView = overlayView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the item root itself; parent, when given, only supplies layout
    // params here.
    View root = inflater.inflate(2131492992, parent, false);
    if (attachToParent) {
      // If attachToParent is true, a null parent fails here, after inflation has already run.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoItemBinding2 bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break, it still holds the ID that was not
    // found.
    missingId: {
      id = 2131296455;
      VideoDurationView videoDuration = ViewBindings.findChildViewById(rootView, id);
      if (videoDuration == null) {
        break missingId;
      }

      id = 2131296492;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = 2131296494;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = 2131296711;
      CommentCountTextView commentCountText = ViewBindings.findChildViewById(rootView, id);
      if (commentCountText == null) {
        break missingId;
      }

      id = 2131296746;
      CommentCountImageView commentCountImage = ViewBindings.findChildViewById(rootView, id);
      if (commentCountImage == null) {
        break missingId;
      }

      // This ID and the one for subtitleText come from library resource classes instead of numeric
      // literals; they are searched and reported the same way.
      id = R.id.image;
      NewsImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = 2131297685;
      NewsTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131297721;
      LinearLayout commentContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentContainer == null) {
        break missingId;
      }

      id = 2131297752;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      NewsTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131297875;
      Group metaGroup = ViewBindings.findChildViewById(rootView, id);
      if (metaGroup == null) {
        break missingId;
      }

      id = 2131297876;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      // The arguments follow the lookup order, which differs from the field declaration order, so
      // keep the lookups and constructor parameters in step when adding a view.
      return new VideoItemBinding2((ConstraintLayout) rootView, videoDuration, topDivider,
          bottomDivider, commentCountText, commentCountImage, thumbnail, titleText,
          commentContainer, frameContainer, subtitleText, metaGroup, overlayView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name rather than the raw number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
