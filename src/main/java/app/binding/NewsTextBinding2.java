/*
 * Wraps a layout whose root is itself a NewsTextView, so the binding has no child lookups and
 * getRoot is the only view it exposes. inflate builds the view and bind casts the given root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.weltalin.android.news.app.view.NewsTextView;

public final class NewsTextBinding2 implements ViewBinding {
  @NonNull
  private final NewsTextView rootView;

  private NewsTextBinding2(@NonNull NewsTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NewsTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsTextBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493006, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsTextBinding2 bind(@NonNull View rootView) {
    // This is the only check bind makes: a null root throws NullPointerException with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a NewsTextView throws ClassCastException here.
    return new NewsTextBinding2((NewsTextView) rootView);
  }
}
