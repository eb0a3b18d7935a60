/*
 * Wraps a layout whose root is itself the article web view, so getRoot and webView return the same
 * object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.weltalin.android.news.v2.app.view.ArticleDetailWebView;

public final class ArticleWebViewBinding implements ViewBinding {
  @NonNull
  private final ArticleDetailWebView rootView;

  @NonNull
  public final ArticleDetailWebView webView;

  private ArticleWebViewBinding(@NonNull ArticleDetailWebView rootView,
      @NonNull ArticleDetailWebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ArticleDetailWebView getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493106, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleWebViewBinding bind(@NonNull View rootView) {
    // With no child lookup that could fail, this explicit check is the only null guard. It names
    // the parameter in the exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No search is done. The root is cast directly, so any other view type fails with
    // ClassCastException.
    ArticleDetailWebView webView = (ArticleDetailWebView) rootView;

    return new ArticleWebViewBinding((ArticleDetailWebView) rootView, webView);
  }
}
