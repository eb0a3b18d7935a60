/*
 * Gives typed fields for a card layout whose root is a FrameLayout, holding two image views, three
 * text views and a ConstraintLayout. bind searches the root's descendants for the six ids in order
 * and constructs the binding only when all are present. If one is absent, bind turns that id into
 * its resource name and throws. inflate creates the layout from a fixed resource, optionally
 * attaches it, and then calls bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.app.view.NewsImageView;
import jp.co.weltalin.android.news.app.view.NewsTextView;

public final class NewsCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NewsImageView thumbnail;

  @NonNull
  public final NewsTextView titleText;

  @NonNull
  public final NewsTextView sourceText;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final NewsImageView avatarImage;

  @NonNull
  public final NewsTextView timeText;

  /**
   * Private, so every instance comes from bind with all six views found.
   */
  private NewsCardBinding(@NonNull FrameLayout rootView, @NonNull NewsImageView thumbnail,
      @NonNull NewsTextView titleText, @NonNull NewsTextView sourceText,
      @NonNull ConstraintLayout infoLayout, @NonNull NewsImageView avatarImage,
      @NonNull NewsTextView timeText) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.titleText = titleText;
    this.sourceText = sourceText;
    this.infoLayout = infoLayout;
    this.avatarImage = avatarImage;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params at this point; if attachToParent is true, it must be
    // non-null for the addView that follows.
    View root = inflater.inflate(2131493017, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // A failed lookup breaks to the error path below with id unchanged.
    missingId: {
      id = 2131296579;
      NewsImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = 2131296580;
      NewsTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131296589;
      NewsTextView sourceText = ViewBindings.findChildViewById(rootView, id);
      if (sourceText == null) {
        break missingId;
      }

      id = 2131296590;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = 2131296591;
      NewsImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131296592;
      NewsTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // bind must be given the card's FrameLayout root; any other root type makes this cast throw
      // ClassCastException.
      return new NewsCardBinding((FrameLayout) rootView, thumbnail, titleText, sourceText,
          infoLayout, avatarImage, timeText);
    }
    // Example: if avatarImage is missing, thumbnail, titleText, sourceText and infoLayout are
    // found first, so id stays at the avatarImage id and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
