/*
 * Gives typed access to a list item laid out as a linear layout with a thumbnail frame and image,
 * a duration view, three text views and a divider. inflate builds the layout and passes its root
 * to bind. bind reuses the root as the container field and finds the other seven children by ID.
 * Any missing child aborts with its resource name, so a holder only exists when every field refers
 * to a real view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.app.view.NewsImageView;
import jp.co.weltalin.android.news.app.view.NewsTextView;
import jp.co.weltalin.android.news.v2.app.view.VideoDurationView;

/**
 * All fields are final and non-null once built, so adapter code can use them without null checks.
 */
public final class VideoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  /**
   * Typed as plain View because nothing beyond View is needed from the divider; any view type
   * under that ID is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final VideoDurationView durationView;

  @NonNull
  public final NewsTextView sourceText;

  @NonNull
  public final NewsTextView summaryText;

  @NonNull
  public final NewsTextView titleText;

  @NonNull
  public final FrameLayout thumbnailFrame;

  @NonNull
  public final NewsImageView thumbnailImage;

  private VideoItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull View divider, @NonNull VideoDurationView durationView,
      @NonNull NewsTextView sourceText, @NonNull NewsTextView summaryText,
      @NonNull NewsTextView titleText, @NonNull FrameLayout thumbnailFrame,
      @NonNull NewsImageView thumbnailImage) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.durationView = durationView;
    this.sourceText = sourceText;
    this.summaryText = summaryText;
    this.titleText = titleText;
    this.thumbnailFrame = thumbnailFrame;
    this.thumbnailImage = thumbnailImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation followed by addView keeps bind working on the item root. When
    // attachToParent is true, a null parent fails at addView.
    View root = inflater.inflate(2131492979, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The root doubles as the container field. A non-LinearLayout root throws ClassCastException
      // before any child lookup.
      LinearLayout container = (LinearLayout) rootView;

      // Lookups run in this fixed order. If several children are missing, only the first one
      // reached is named in the exception.
      NewsTextView sourceText = ViewBindings.findChildViewById(rootView, 2131296755);
      if (sourceText == null) {
        id = 2131296755;
        break missingId;
      }

      VideoDurationView durationView = ViewBindings.findChildViewById(rootView, 2131296756);
      if (durationView == null) {
        id = 2131296756;
        break missingId;
      }

      NewsImageView thumbnailImage = ViewBindings.findChildViewById(rootView, 2131296757);
      if (thumbnailImage == null) {
        id = 2131296757;
        break missingId;
      }

      FrameLayout thumbnailFrame = ViewBindings.findChildViewById(rootView, 2131296758);
      if (thumbnailFrame == null) {
        id = 2131296758;
        break missingId;
      }

      NewsTextView summaryText = ViewBindings.findChildViewById(rootView, 2131296759);
      if (summaryText == null) {
        id = 2131296759;
        break missingId;
      }

      NewsTextView titleText = ViewBindings.findChildViewById(rootView, 2131296760);
      if (titleText == null) {
        id = 2131296760;
        break missingId;
      }

      // The divider is looked up last, so a layout that lacks only the divider still fails, after
      // all the other lookups have passed.
      View divider = ViewBindings.findChildViewById(rootView, 2131296975);
      if (divider == null) {
        id = 2131296975;
        break missingId;
      }

      // Reached only after all seven lookups returned non-null.
      return new VideoItemBinding((LinearLayout) rootView, container, divider, durationView,
          sourceText, summaryText, titleText, thumbnailFrame, thumbnailImage);
    }
    // id here always names the first missing child. getResourceName turns it into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
