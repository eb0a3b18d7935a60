/*
 * Binds a ConstraintLayout root to eight children: a custom count text and count icon, left and
 * right layouts, title and footer texts, and two dividers. bind looks them up in that order and,
 * once all are found, passes them to the private constructor. The first missing one stops the
 * search and produces an exception that names its resource. inflate builds the layout from a fixed
 * resource, attaches it to the parent only on request, and then binds it.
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

import jp.co.weltalin.android.news.app.view.NewsTextView;
import jp.co.weltalin.android.news.v2.app.view.CommentCountImageView;
import jp.co.weltalin.android.news.v2.app.view.CommentCountTextView;

public final class CommentCountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as CommentCountTextView rather than a plain text view, so callers reach that class's
   * members without casting.
   */
  @NonNull
  public final CommentCountTextView countText;

  @NonNull
  public final CommentCountImageView countIcon;

  /**
   * Found with the same id value that CommentBarBinding uses for its actionLayout.
   */
  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final NewsTextView titleText;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final NewsTextView footerText;

  @NonNull
  public final View dividerBottom;

  /**
   * Only bind calls this, after all eight lookups have returned non-null views.
   */
  private CommentCountBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommentCountTextView countText, @NonNull CommentCountImageView countIcon,
      @NonNull LinearLayout leftLayout, @NonNull LinearLayout rightLayout,
      @NonNull NewsTextView titleText, @NonNull View dividerTop,
      @NonNull NewsTextView footerText, @NonNull View dividerBottom) {
    this.rootView = rootView;
    this.countText = countText;
    this.countIcon = countIcon;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.titleText = titleText;
    this.dividerTop = dividerTop;
    this.footerText = footerText;
    this.dividerBottom = dividerBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the return value pointing at the new root; the next step does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131493090, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentCountBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Any null result leaves the block early, so later ids are never looked up in that call.
    missingId: {
      id = 2131296594;
      CommentCountTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131296595;
      CommentCountImageView countIcon = ViewBindings.findChildViewById(rootView, id);
      if (countIcon == null) {
        break missingId;
      }

      id = 2131296597;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = 2131296599;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = 2131296600;
      NewsTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131296601;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = 2131296602;
      NewsTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // This id value is also the one CommentBarBinding stores as dividerTop.
      id = 2131296976;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new CommentCountBinding((ConstraintLayout) rootView, countText, countIcon, leftLayout,
          rightLayout, titleText, dividerTop, footerText, dividerBottom);
    }
    // Example: if only footerText is missing, the six lookups before it succeed and id equals the
    // footerText id, so the message shows that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
