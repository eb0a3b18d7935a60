/*
 * Wraps a layout that is only a FrameLayout root with no bound children; inflate inflates it, and
 * bind checks the root for null and casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class SimpleFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private SimpleFrameBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the FrameLayout itself is returned; attaching needs a non-null
    // parent.
    View root = inflater.inflate(2131493026, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleFrameBinding bind(@NonNull View rootView) {
    // Without this check a null root would cast without error and give a binding whose getRoot
    // returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a FrameLayout.
    return new SimpleFrameBinding((FrameLayout) rootView);
  }
}
