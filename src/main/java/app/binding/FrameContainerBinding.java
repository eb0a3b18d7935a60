/*
 * Wraps a layout whose root is itself the FrameLayout exposed as content, so inflate passes the
 * inflated root to bind and bind needs no child lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FrameContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout content;

  private FrameContainerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493093, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameContainerBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts below and give a binding with null
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // content is the root itself, so getRoot and content return the same FrameLayout; a root of
    // any other type throws ClassCastException here.
    FrameLayout content = (FrameLayout) rootView;

    return new FrameContainerBinding((FrameLayout) rootView, content);
  }
}
