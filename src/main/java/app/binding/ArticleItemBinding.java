/*
 * Gives typed access to the five child views of a list item layout whose root is a
 * ConstraintLayout. inflate creates the layout from a fixed resource and defers to bind. bind
 * looks up the thumbnail, the content layout and three text views in order, and returns a binding
 * only when all five exist. Otherwise it throws with the name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.app.view.NewsImageView;
import jp.co.weltalin.android.news.app.view.NewsTextView;

public final class ArticleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NewsImageView thumbnailImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final NewsTextView titleText;

  @NonNull
  public final NewsTextView sourceText;

  @NonNull
  public final NewsTextView timeText;

  /**
   * Reachable only through bind, so each field is known to be non-null.
   */
  private ArticleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull NewsImageView thumbnailImage, @NonNull LinearLayout contentLayout,
      @NonNull NewsTextView titleText, @NonNull NewsTextView sourceText,
      @NonNull NewsTextView timeText) {
    this.rootView = rootView;
    this.thumbnailImage = thumbnailImage;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.sourceText = sourceText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here; attaching happens in the next step,
    // so the returned root is the item itself.
    View root = inflater.inflate(2131493013, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // A failed lookup breaks out of this block, skipping the remaining lookups and the
    // constructor.
    missingId: {
      id = 2131296961;
      NewsImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = 2131296962;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131296963;
      NewsTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131296964;
      NewsTextView sourceText = ViewBindings.findChildViewById(rootView, id);
      if (sourceText == null) {
        break missingId;
      }

      id = 2131296965;
      NewsTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws ClassCastException if bind is handed a root of another
      // type.
      return new ArticleItemBinding((ConstraintLayout) rootView, thumbnailImage, contentLayout,
          titleText, sourceText, timeText);
    }
    // Example: with timeText missing, the first four lookups succeed and id is left at the
    // timeText id, whose resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
