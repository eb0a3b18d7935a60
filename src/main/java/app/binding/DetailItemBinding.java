/*
 * Gives typed access to the eight child views of a ConstraintLayout-rooted layout: two TextView
 * labels, caption, title and description as NewsTextView, a NewsImageView photo and two plain
 * divider views. inflate creates the hierarchy and then calls bind. bind resolves every child by
 * ID and throws a NullPointerException naming the first ID that is missing. The fields are final
 * and set once, so a binding stays tied to one root for its whole life.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.view.NewsImageView;
import jp.co.weltalin.android.news.app.view.NewsTextView;

public final class DetailItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView primaryLabel;

  @NonNull
  public final TextView secondaryLabel;

  @NonNull
  public final NewsTextView caption;

  @NonNull
  public final View divider;

  @NonNull
  public final NewsImageView photo;

  @NonNull
  public final NewsTextView title;

  @NonNull
  public final NewsTextView description;

  @NonNull
  public final View footerDivider;

  private DetailItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView primaryLabel,
      @NonNull TextView secondaryLabel, @NonNull NewsTextView caption, @NonNull View divider,
      @NonNull NewsImageView photo, @NonNull NewsTextView title,
      @NonNull NewsTextView description, @NonNull View footerDivider) {
    this.rootView = rootView;
    this.primaryLabel = primaryLabel;
    this.secondaryLabel = secondaryLabel;
    this.caption = caption;
    this.divider = divider;
    this.photo = photo;
    this.title = title;
    this.description = description;
    this.footerDivider = footerDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order from primary_label to footer_divider, and only the first absent ID
   * is reported. Fixing one missing view may therefore reveal the next one on the following run.
   */
  @NonNull
  public static DetailItemBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that its last value survives the break and can
    // be used in the error message below.
    int id;
    missingId: {
      id = R.id.primary_label;
      TextView primaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (primaryLabel == null) {
        break missingId;
      }

      id = R.id.secondary_label;
      TextView secondaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondaryLabel == null) {
        break missingId;
      }

      id = R.id.detail_caption;
      NewsTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.detail_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.detail_photo;
      NewsImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.detail_title;
      NewsTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.detail_description;
      NewsTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.footer_divider;
      View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Any other root type throws
      // ClassCastException rather than the missing-view error.
      return new DetailItemBinding((ConstraintLayout) rootView, primaryLabel, secondaryLabel,
          caption, divider, photo, title, description, footerDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * When attachToParent is false, the caller is responsible for adding the returned root. When it
   * is true, parent must not be null, because addView is called on it.
   */
  @NonNull
  public static DetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493155, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
