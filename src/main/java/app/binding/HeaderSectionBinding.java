/*
 * Binds a LinearLayout holding an included section layout, wrapped as ArticleItemBinding2,
 * followed by a plain footer view. bind finds the included root and wraps it, then finds the
 * footer. It throws a NullPointerException with the resource name of the first id it cannot find.
 * inflate only builds the layout and hands the root to bind.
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

public final class HeaderSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArticleItemBinding2 section;

  /**
   * This field is kept as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View sectionFooter;

  private HeaderSectionBinding(@NonNull LinearLayout rootView,
      @NonNull ArticleItemBinding2 section, @NonNull View sectionFooter) {
    this.rootView = rootView;
    this.section = section;
    this.sectionFooter = sectionFooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the parent supplies only layout params. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(2131493060, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131296633;
      View section = ViewBindings.findChildViewById(rootView, id);
      if (section == null) {
        break missingId;
      }
      // The section is wrapped before the footer is looked up, so an exception from
      // ArticleItemBinding2.bind surfaces even when the footer is also absent.
      ArticleItemBinding2 binding_section = ArticleItemBinding2.bind(section);

      id = 2131296635;
      View sectionFooter = ViewBindings.findChildViewById(rootView, id);
      if (sectionFooter == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new HeaderSectionBinding((LinearLayout) rootView, binding_section, sectionFooter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
