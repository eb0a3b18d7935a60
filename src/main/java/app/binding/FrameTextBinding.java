/*
 * Binds a FrameLayout root that contains a single NewsTextView with ID frame_text. inflate
 * inflates the layout and calls bind, which throws a NullPointerException naming frame_text if
 * that child is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.view.NewsTextView;

public final class FrameTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NewsTextView text;

  private FrameTextBinding(@NonNull FrameLayout rootView, @NonNull NewsTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frame_text;
      NewsTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new FrameTextBinding((FrameLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FrameTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards keeps the returned root the FrameLayout itself,
    // which is what bind casts. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(2131493003, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
