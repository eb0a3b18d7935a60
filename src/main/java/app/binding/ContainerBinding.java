/*
 * Binds a LinearLayout root that holds a nested article row and two divider views. The binding
 * comes either from an existing view through bind, or from inflate, which inflates the layout and
 * then delegates to bind. The article child is itself bound through ArticleItemBinding2.bind, so
 * one ContainerBinding gives typed access to both levels.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.R;

public final class ContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArticleItemBinding2 article;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  private ContainerBinding(@NonNull LinearLayout rootView, @NonNull ArticleItemBinding2 article,
      @NonNull View topDivider, @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.article = article;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.article;
      View article = ViewBindings.findChildViewById(rootView, id);
      if (article == null) {
        break missingId;
      }
      // The nested bind runs before the dividers are checked. A view missing inside the article
      // row therefore throws with that inner ID, even if a divider is also absent.
      ArticleItemBinding2 binding_article = ArticleItemBinding2.bind(article);

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      return new ContainerBinding((LinearLayout) rootView, binding_article, topDivider,
          bottomDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets the parent supply layout params, and the view is added
    // separately below. parent must be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(2131493056, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
