/*
 * Wraps an existing LinearLayout root with no child lookups. There is no inflate method, so
 * callers must supply a view that is already inflated.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class SingleLinearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SingleLinearBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleLinearBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView". Any root that is not a LinearLayout
    // fails the cast below.
    Objects.requireNonNull(rootView, "rootView");

    return new SingleLinearBinding((LinearLayout) rootView);
  }
}
