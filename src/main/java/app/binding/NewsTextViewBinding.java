/*
 * Binds a layout that consists of a single NewsTextView, so the binding holds only its root and
 * performs no child lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import jp.co.weltalin.android.news.app.view.NewsTextView;

public final class NewsTextViewBinding implements ViewBinding {
  @NonNull
  private final NewsTextView rootView;

  private NewsTextViewBinding(@NonNull NewsTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NewsTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the text view itself is returned and then cast in bind.
    View root = inflater.inflate(2131493052, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsTextViewBinding bind(@NonNull View rootView) {
    // Only null is rejected up front; a root of any other type fails at the cast with a
    // ClassCastException.
    Objects.requireNonNull(rootView, "rootView");

    return new NewsTextViewBinding((NewsTextView) rootView);
  }
}
