/*
 * Wraps a comment_footer layout whose root view is itself the footer view, so the binding exposes
 * that single view twice, as the root and as footerView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.v2.app.view.CommentFooterView;

public final class CommentFooterBinding implements ViewBinding {
  @NonNull
  private final CommentFooterView rootView;

  @NonNull
  public final CommentFooterView footerView;

  private CommentFooterBinding(@NonNull CommentFooterView rootView,
      @NonNull CommentFooterView footerView) {
    this.rootView = rootView;
    this.footerView = footerView;
  }

  @Override
  @NonNull
  public CommentFooterView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it directly
    // rather than letting the inflater attach the view.
    View root = inflater.inflate(R.layout.comment_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentFooterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens here; the root itself must be a CommentFooterView, or this cast
    // throws a ClassCastException.
    CommentFooterView footerView = (CommentFooterView) rootView;

    return new CommentFooterBinding((CommentFooterView) rootView, footerView);
  }
}
