/*
 * Holds the views of a video news item with a LinearLayout root: photo, title, caption, author,
 * comment count and mark, a duration view, an overlay, an action bar, a shadow and two dividers.
 * inflate inflates the layout by resource id and passes the root to bind. bind finds the twelve
 * required children in ascending id order and constructs the binding only if all are present.
 * container is the root itself, so the binding exposes that one view under two names.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.app.view.NewsImageView;
import jp.co.weltalin.android.news.app.view.NewsTextView;
import jp.co.weltalin.android.news.v2.app.view.CommentCountImageView;
import jp.co.weltalin.android.news.v2.app.view.CommentCountTextView;
import jp.co.weltalin.android.news.v2.app.view.VideoDurationView;

public final class VideoNewsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionBar;

  /**
   * Same object as rootView; bind casts the root for both.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CommentCountImageView imageCommentMark;

  @NonNull
  public final NewsImageView imagePhoto;

  @NonNull
  public final RelativeLayout overlayVideoDuration;

  @NonNull
  public final View shadow;

  @NonNull
  public final NewsTextView textAuthor;

  @NonNull
  public final NewsTextView textCaption;

  @NonNull
  public final CommentCountTextView textCommentCount;

  @NonNull
  public final NewsTextView textTitle;

  @NonNull
  public final VideoDurationView videoDuration;

  @NonNull
  public final View viewActionBarDivider;

  @NonNull
  public final View viewBottomCommentCountDivider;

  private VideoNewsItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout actionBar,
      @NonNull LinearLayout container, @NonNull CommentCountImageView imageCommentMark,
      @NonNull NewsImageView imagePhoto, @NonNull RelativeLayout overlayVideoDuration,
      @NonNull View shadow, @NonNull NewsTextView textAuthor, @NonNull NewsTextView textCaption,
      @NonNull CommentCountTextView textCommentCount, @NonNull NewsTextView textTitle,
      @NonNull VideoDurationView videoDuration, @NonNull View viewActionBarDivider,
      @NonNull View viewBottomCommentCountDivider) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.container = container;
    this.imageCommentMark = imageCommentMark;
    this.imagePhoto = imagePhoto;
    this.overlayVideoDuration = overlayVideoDuration;
    this.shadow = shadow;
    this.textAuthor = textAuthor;
    this.textCaption = textCaption;
    this.textCommentCount = textCommentCount;
    this.textTitle = textTitle;
    this.videoDuration = videoDuration;
    this.viewActionBarDivider = viewActionBarDivider;
    this.viewBottomCommentCountDivider = viewBottomCommentCountDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root is returned and parent only supplies layout
    // params; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(2131492952, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoNewsItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // The first lookup uses the same id value as NewsItemBinding's videoDuration.
      id = 2131296455;
      VideoDurationView videoDuration = ViewBindings.findChildViewById(rootView, id);
      if (videoDuration == null) {
        break missingId;
      }

      // The cast comes right after the first lookup. A root that is not a LinearLayout throws
      // ClassCastException before any of the remaining eleven ids is checked, so only a missing
      // videoDuration is reported ahead of it.
      LinearLayout container = (LinearLayout) rootView;

      id = 2131296594;
      CommentCountTextView textCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (textCommentCount == null) {
        break missingId;
      }

      id = 2131296595;
      CommentCountImageView imageCommentMark = ViewBindings.findChildViewById(rootView, id);
      if (imageCommentMark == null) {
        break missingId;
      }

      id = 2131296596;
      NewsImageView imagePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imagePhoto == null) {
        break missingId;
      }

      id = 2131296600;
      NewsTextView textAuthor = ViewBindings.findChildViewById(rootView, id);
      if (textAuthor == null) {
        break missingId;
      }

      id = 2131296602;
      NewsTextView textCaption = ViewBindings.findChildViewById(rootView, id);
      if (textCaption == null) {
        break missingId;
      }

      id = 2131296603;
      NewsTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = 2131296976;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = 2131296977;
      View viewActionBarDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewActionBarDivider == null) {
        break missingId;
      }

      id = 2131297681;
      RelativeLayout overlayVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (overlayVideoDuration == null) {
        break missingId;
      }

      id = 2131297721;
      LinearLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = 2131297771;
      View viewBottomCommentCountDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomCommentCountDivider == null) {
        break missingId;
      }

      // Arguments follow the constructor's alphabetical parameter order, not the lookup order.
      // They match by position, and several share a type, so a swap would compile and bind the
      // wrong view.
      return new VideoNewsItemBinding((LinearLayout) rootView, actionBar, container,
          imageCommentMark, imagePhoto, overlayVideoDuration, shadow, textAuthor, textCaption,
          textCommentCount, textTitle, videoDuration, viewActionBarDivider,
          viewBottomCommentCountDivider);
    }
    // Reached only by a break. For example, if shadow is absent, the seven earlier lookups
    // succeed, id stays at the shadow's id, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
