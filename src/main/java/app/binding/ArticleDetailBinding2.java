/*
 * Holds typed references to the views of one layout whose root is a CoordinatorLayout: an app bar
 * with a collapsing toolbar, a text view, an image, a spacer, a thumbnail, a toolbar and a
 * RecyclerView. Callers either call inflate, which builds the layout and then delegates to bind,
 * or call bind directly on a root that was inflated elsewhere. bind looks up each required child
 * by id in a fixed order. It constructs the holder only once all eight are found, and the first
 * missing one aborts with a NullPointerException naming that id's resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import jp.co.weltalin.android.news.app.view.NewsImageView;

public final class ArticleDetailBinding2 implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView dummyText;

  @NonNull
  public final ImageView image;

  @NonNull
  public final Space imageArticleMetering;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NewsImageView thumbnail;

  @NonNull
  public final Toolbar toolbar;

  private ArticleDetailBinding2(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TextView dummyText,
      @NonNull ImageView image, @NonNull Space imageArticleMetering,
      @NonNull RecyclerView recyclerView, @NonNull NewsImageView thumbnail,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.dummyText = dummyText;
    this.image = image;
    this.imageArticleMetering = imageArticleMetering;
    this.recyclerView = recyclerView;
    this.thumbnail = thumbnail;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleDetailBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so a non-null parent is used only to build layout params
    // for the root, and attaching is done by hand afterwards. When attachToParent is true, parent
    // must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(2131493197, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDetailBinding2 bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the id that failed. When every lookup succeeds, the return inside the block is reached
    // and the code after it never runs.
    missingId: {
      id = 2131296368;
      // findChildViewById searches the children of rootView, not rootView itself. The result is
      // cast to the declared type, so a view with this id but of another type fails with
      // ClassCastException rather than the missing-view error.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131296693;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = 2131297147;
      TextView dummyText = ViewBindings.findChildViewById(rootView, id);
      if (dummyText == null) {
        break missingId;
      }

      id = 2131297148;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131297149;
      Space imageArticleMetering = ViewBindings.findChildViewById(rootView, id);
      if (imageArticleMetering == null) {
        break missingId;
      }

      id = 2131297506;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131297752;
      NewsImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = 2131297779;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must itself be a CoordinatorLayout. Any other root type throws ClassCastException
      // here, after all children were found.
      return new ArticleDetailBinding2((CoordinatorLayout) rootView, appBar, collapsingToolbar,
          dummyText, image, imageArticleMetering, recyclerView, thumbnail, toolbar);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the message.
    // For example, if only the toolbar lookup fails, id still holds the toolbar's id, so the
    // message names the toolbar resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
