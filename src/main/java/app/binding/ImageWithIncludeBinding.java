/*
 * Binds a ConstraintLayout containing an included layout, wrapped as SingleLinearBinding, and a
 * NewsImageView thumbnail. inflate creates the layout and calls bind. bind checks the included
 * root first, then the thumbnail, and reports the first missing id by resource name in a
 * NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.app.view.NewsImageView;

public final class ImageWithIncludeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SingleLinearBinding section;

  @NonNull
  public final NewsImageView thumbnail;

  private ImageWithIncludeBinding(@NonNull ConstraintLayout rootView,
      @NonNull SingleLinearBinding section, @NonNull NewsImageView thumbnail) {
    this.rootView = rootView;
    this.section = section;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageWithIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. When attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(2131493078, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageWithIncludeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131296470;
      View section = ViewBindings.findChildViewById(rootView, id);
      if (section == null) {
        break missingId;
      }
      // Only the included root's presence is checked here. The views inside it are bound by
      // SingleLinearBinding.bind, and its exceptions pass straight through.
      SingleLinearBinding binding_section = SingleLinearBinding.bind(section);

      id = 2131296471;
      NewsImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after both
      // children have been found.
      return new ImageWithIncludeBinding((ConstraintLayout) rootView, binding_section, thumbnail);
    }
    // If only the thumbnail is absent, id was last set to the thumbnail's id, so the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
