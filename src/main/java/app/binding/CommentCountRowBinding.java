/*
 * Binds the comment_count_row layout, a LinearLayout row holding a title, source, time, an image,
 * a video duration view, comment count text and image, and a divider. inflate creates the tree and
 * defers to bind. bind resolves each child in turn and builds the binding, or throws with the
 * resource name of the first view it cannot find. The root itself is exposed twice, through
 * getRoot() and as container.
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

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.view.NewsImageView;
import jp.co.weltalin.android.news.app.view.NewsTextView;
import jp.co.weltalin.android.news.v2.app.view.CommentCountImageView;
import jp.co.weltalin.android.news.v2.app.view.CommentCountTextView;
import jp.co.weltalin.android.news.v2.app.view.VideoDurationView;

public final class CommentCountRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommentCountTextView commentCountText;

  @NonNull
  public final CommentCountImageView commentCountImage;

  /**
   * Holds the same LinearLayout object as the root, not a separate child view.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final NewsImageView newsImage;

  @NonNull
  public final NewsTextView sourceText;

  @NonNull
  public final NewsTextView timeText;

  @NonNull
  public final NewsTextView titleText;

  @NonNull
  public final VideoDurationView videoDuration;

  private CommentCountRowBinding(@NonNull LinearLayout rootView,
      @NonNull CommentCountTextView commentCountText, @NonNull CommentCountImageView commentCountImage,
      @NonNull LinearLayout container, @NonNull View divider, @NonNull NewsImageView newsImage,
      @NonNull NewsTextView sourceText, @NonNull NewsTextView timeText,
      @NonNull NewsTextView titleText, @NonNull VideoDurationView videoDuration) {
    this.rootView = rootView;
    this.commentCountText = commentCountText;
    this.commentCountImage = commentCountImage;
    this.container = container;
    this.divider = divider;
    this.newsImage = newsImage;
    this.sourceText = sourceText;
    this.timeText = timeText;
    this.titleText = titleText;
    this.videoDuration = videoDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentCountRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only shapes the root's layout params. The root is added by hand below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.comment_count_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentCountRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order, not in field order. If both source_text and divider are absent,
      // the message names source_text, the earlier of the two.
      id = R.id.comment_count_text;
      CommentCountTextView commentCountText = ViewBindings.findChildViewById(rootView, id);
      if (commentCountText == null) {
        break missingId;
      }

      id = R.id.comment_count_image;
      CommentCountImageView commentCountImage = ViewBindings.findChildViewById(rootView, id);
      if (commentCountImage == null) {
        break missingId;
      }

      id = R.id.source_text;
      NewsTextView sourceText = ViewBindings.findChildViewById(rootView, id);
      if (sourceText == null) {
        break missingId;
      }

      id = R.id.time_text;
      NewsTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.title_text;
      NewsTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.news_image;
      NewsImageView newsImage = ViewBindings.findChildViewById(rootView, id);
      if (newsImage == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // container needs no lookup because it is the root itself, and findChildViewById searches
      // only descendants. A root that is not a LinearLayout throws ClassCastException here, after
      // the seven lookups above have succeeded.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.video_duration;
      VideoDurationView videoDuration = ViewBindings.findChildViewById(rootView, id);
      if (videoDuration == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the lookup order. Swapping two
      // views of the same type, such as the three NewsTextView arguments, would compile and
      // silently bind the wrong fields.
      return new CommentCountRowBinding((LinearLayout) rootView, commentCountText,
          commentCountImage, container, divider, newsImage, sourceText, timeText, titleText,
          videoDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
