/*
 * Wraps an already inflated ConstraintLayout holding three NewsImageView children. There is no
 * inflate method, so bind is the only entry point, and it either finds all three images or throws
 * with the name of the first id it cannot find.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.view.NewsImageView;

public final class ThreeImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NewsImageView imageOne;

  @NonNull
  public final NewsImageView imageThree;

  @NonNull
  public final NewsImageView imageTwo;

  private ThreeImageBinding(@NonNull ConstraintLayout rootView, @NonNull NewsImageView imageOne,
      @NonNull NewsImageView imageThree, @NonNull NewsImageView imageTwo) {
    this.rootView = rootView;
    this.imageOne = imageOne;
    this.imageThree = imageThree;
    this.imageTwo = imageTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreeImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups go one, three, two, matching the constructor's parameter order. If image_three and
      // image_two are both missing, only image_three is reported.
      id = R.id.image_one;
      NewsImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.image_three;
      NewsImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = R.id.image_two;
      NewsImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      // All three images share one type, so swapping imageThree and imageTwo here would compile
      // and put each view in the other's field. A root that is not a ConstraintLayout throws
      // ClassCastException at the cast.
      return new ThreeImageBinding((ConstraintLayout) rootView, imageOne, imageThree, imageTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
