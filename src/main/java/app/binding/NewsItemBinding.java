/*
 * Collects the views of a news list item whose root is a RelativeLayout: a photo, four text views,
 * two of their containers, a video duration view, a divider and a frame holding a scroll thumbnail
 * icon. inflate builds the layout from its resource id and hands the root to bind. bind checks the
 * ten children in ascending id order, casts the root for the view field, and constructs the
 * binding only when all ten are present. Callers use the public final fields; the private
 * constructor only stores them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.app.view.NewsImageView;
import jp.co.weltalin.android.news.app.view.NewsTextView;
import jp.co.weltalin.android.news.v2.app.view.VideoDurationView;

public final class NewsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout containerScrollThumbIcon;

  @NonNull
  public final View dividerView;

  @NonNull
  public final NewsTextView firstText;

  @NonNull
  public final LinearLayout firstTextContainer;

  @NonNull
  public final NewsTextView fourthText;

  @NonNull
  public final NewsImageView photo;

  @NonNull
  public final NewsTextView secondText;

  @NonNull
  public final NewsTextView thirdText;

  @NonNull
  public final LinearLayout thirdTextContainer;

  @NonNull
  public final VideoDurationView videoDuration;

  /**
   * Same object as rootView: bind casts the root for both.
   */
  @NonNull
  public final RelativeLayout view;

  private NewsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout containerScrollThumbIcon, @NonNull View dividerView,
      @NonNull NewsTextView firstText, @NonNull LinearLayout firstTextContainer,
      @NonNull NewsTextView fourthText, @NonNull NewsImageView photo,
      @NonNull NewsTextView secondText, @NonNull NewsTextView thirdText,
      @NonNull LinearLayout thirdTextContainer, @NonNull VideoDurationView videoDuration,
      @NonNull RelativeLayout view) {
    this.rootView = rootView;
    this.containerScrollThumbIcon = containerScrollThumbIcon;
    this.dividerView = dividerView;
    this.firstText = firstText;
    this.firstTextContainer = firstTextContainer;
    this.fourthText = fourthText;
    this.photo = photo;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.thirdTextContainer = thirdTextContainer;
    this.videoDuration = videoDuration;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root; parent only supplies
    // layout params unless attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(2131493018, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // The label has the same name as the local view declared later in the block; labels and
    // variables live in separate namespaces in Java. So break view leaves the block with id set to
    // the lookup that failed.
    view: {
      id = 2131296422;
      NewsTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break view;
      }

      // The same id value that CommentNewsItemBinding looks up for dateTextView, so both layouts
      // use this id.
      id = 2131296423;
      NewsTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break view;
      }

      id = 2131296424;
      LinearLayout firstTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstTextContainer == null) {
        break view;
      }

      id = 2131296433;
      NewsImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break view;
      }

      id = 2131296451;
      NewsTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break view;
      }

      id = 2131296452;
      LinearLayout thirdTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextContainer == null) {
        break view;
      }

      // The same id value that CommentNewsItemBinding uses for sourceTextView.
      id = 2131296453;
      NewsTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break view;
      }

      id = 2131296455;
      VideoDurationView videoDuration = ViewBindings.findChildViewById(rootView, id);
      if (videoDuration == null) {
        break view;
      }

      // The same id value that CommentNewsItemBinding uses for topicsDivider.
      id = 2131296608;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break view;
      }

      id = 2131296649;
      FrameLayout containerScrollThumbIcon = ViewBindings.findChildViewById(rootView, id);
      if (containerScrollThumbIcon == null) {
        break view;
      }

      // The cast comes only after all ten lookups, so a missing child is always reported first; a
      // root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout view = (RelativeLayout) rootView;

      return new NewsItemBinding((RelativeLayout) rootView, containerScrollThumbIcon, dividerView,
          firstText, firstTextContainer, fourthText, photo, secondText, thirdText,
          thirdTextContainer, videoDuration, view);
    }
    // Only a break reaches here. For example, if photo is absent, the three earlier lookups
    // succeed, id is left at the photo's id, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
