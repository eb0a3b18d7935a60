/*
 * Wraps a news_text layout whose root is a NewsTextView, exposing that one view both as the root
 * and as textView; bind only checks for null and casts.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.view.NewsTextView;

public final class NewsTextBinding implements ViewBinding {
  @NonNull
  private final NewsTextView rootView;

  @NonNull
  public final NewsTextView textView;

  private NewsTextBinding(@NonNull NewsTextView rootView, @NonNull NewsTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public NewsTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.news_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a NewsTextView; any other view type fails here with a ClassCastException.
    NewsTextView textView = (NewsTextView) rootView;

    return new NewsTextBinding((NewsTextView) rootView, textView);
  }
}
