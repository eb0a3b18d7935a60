/*
 * Binds a list screen whose LinearLayout root holds two RecyclerViews, a progress bar, a
 * swipe-refresh layout, a nested scroll view and an included footer. inflate inflates the layout
 * and hands its root to bind. bind looks up each child, wraps the footer's include view with
 * ScrollArticleBinding.bind, and casts the root to fill contentLayout. It constructs the binding
 * only if nothing is missing; otherwise it throws with the first missing id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.customlog.R;

public final class NewsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView firstList;

  /**
   * A binding for the included footer layout, not a view; the footer's views are reached through
   * this object.
   */
  @NonNull
  public final ScrollArticleBinding includeFooter;

  @NonNull
  public final NestedScrollView parentScrollView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private NewsListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull RecyclerView firstList, @NonNull ScrollArticleBinding includeFooter,
      @NonNull NestedScrollView parentScrollView, @NonNull ProgressBar progress,
      @NonNull RecyclerView secondList, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.firstList = firstList;
    this.includeFooter = includeFooter;
    this.parentScrollView = parentScrollView;
    this.progress = progress;
    this.secondList = secondList;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back; attaching by hand needs a
    // non-null parent.
    View root = inflater.inflate(2131493180, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = 2131296546;
      RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = 2131297032;
      View includeFooter = ViewBindings.findChildViewById(rootView, id);
      if (includeFooter == null) {
        break missingId;
      }
      // The footer is wrapped right after it is found and before parentScrollView is looked up, so
      // a failure inside ScrollArticleBinding.bind ends this bind first.
      ScrollArticleBinding binding_includeFooter = ScrollArticleBinding.bind(includeFooter);

      id = 2131297036;
      NestedScrollView parentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (parentScrollView == null) {
        break missingId;
      }

      // contentLayout is the root itself, not a child; a root that is not a LinearLayout throws
      // ClassCastException here, before progress is checked.
      LinearLayout contentLayout = (LinearLayout) rootView;

      // This id comes from the R class of the imported package rather than a literal, but it is
      // checked the same way as the others.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The same id value that RecyclerFrameBinding looks up for its recyclerView.
      id = 2131297506;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = 2131297507;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new NewsListBinding((LinearLayout) rootView, contentLayout, firstList,
          binding_includeFooter, parentScrollView, progress, secondList, swipeRefreshLayout);
    }
    // Reached only by a break, with id naming the first child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
