/*
 * Wraps an already inflated row whose root is a ConstraintLayout and exposes its seven child views
 * as typed final fields. The static bind method looks up each child by resource ID in a fixed
 * order. It fails fast with the name of the first ID it cannot find, and otherwise hands all views
 * to the private constructor. There is no inflate method here, so callers get the root from
 * elsewhere; ContainerBinding, for example, passes in its article child.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.view.NewsImageView;
import jp.co.weltalin.android.news.app.view.NewsTextView;

public final class ArticleItemBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NewsTextView title;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final NewsImageView image;

  @NonNull
  public final NewsTextView subtitle;

  @NonNull
  public final View divider;

  private ArticleItemBinding2(@NonNull ConstraintLayout rootView, @NonNull NewsTextView title,
      @NonNull FrameLayout container, @NonNull ImageView icon, @NonNull TextView label,
      @NonNull NewsImageView image, @NonNull NewsTextView subtitle, @NonNull View divider) {
    this.rootView = rootView;
    this.title = title;
    this.container = container;
    this.icon = icon;
    this.label = label;
    this.image = image;
    this.subtitle = subtitle;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be the layout's root and a ConstraintLayout, or the cast in the
   * return throws ClassCastException even after every lookup has passed.
   */
  @NonNull
  public static ArticleItemBinding2 bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding exactly the missing
    // view's ID. Title is checked first, then the views in the order below.
    missingId: {
      id = R.id.title;
      NewsTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.thumb_container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.thumb_image;
      NewsImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.subtitle;
      NewsTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new ArticleItemBinding2((ConstraintLayout) rootView, title, container, icon, label,
          image, subtitle, divider);
    }
    // Reaching this line means some lookup returned null. getResourceName turns the numeric ID
    // into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
