/*
 * Holds typed references to the views of one inflated article detail layout, so callers do not
 * repeat id lookups. inflate creates the layout from a fixed layout resource, optionally adds it
 * to a parent, and hands the root to bind. bind can also wrap a root that was inflated elsewhere.
 * It looks up twenty-two children in a fixed order and wraps the header child in its own
 * ScrollArticleBinding. It then either returns an instance holding all of them or throws, naming
 * the first id it could not find. Every field is final and set once in the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.navigation.ui.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import jp.co.weltalin.android.news.app.view.NewsImageView;
import jp.co.weltalin.android.news.app.view.NewsTextView;
import jp.co.weltalin.android.news.v2.app.view.NewsNestedCoordinatorLayout;

public final class ArticleDetailBinding implements ViewBinding {
  /**
   * The root passed to bind, already cast to the custom coordinator type; it is private and
   * reached only through getRoot.
   */
  @NonNull
  private final NewsNestedCoordinatorLayout rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * Holds the nested binding built from the header child rather than the header view itself, so
   * the header's own children are reached through it.
   */
  @NonNull
  public final ScrollArticleBinding header;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final NewsTextView titleText;

  @NonNull
  public final View statusDivider;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final NewsTextView sourceText;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final View toolbarDivider;

  @NonNull
  public final NewsTextView titleTextSmall;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final NewsTextView commentText;

  @NonNull
  public final NewsTextView countText;

  @NonNull
  public final RelativeLayout shareLayout;

  @NonNull
  public final NewsTextView shareText;

  @NonNull
  public final NewsTextView likeText;

  @NonNull
  public final NewsTextView favoriteText;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final NewsTextView tagText;

  @NonNull
  public final NewsImageView thumbnailImage;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found.
   */
  private ArticleDetailBinding(@NonNull NewsNestedCoordinatorLayout rootView,
      @NonNull FrameLayout container, @NonNull ScrollArticleBinding header,
      @NonNull NestedScrollView scrollView, @NonNull NewsTextView titleText,
      @NonNull View statusDivider, @NonNull ConstraintLayout infoLayout,
      @NonNull NewsTextView sourceText, @NonNull AppBarLayout appBar,
      @NonNull View toolbarDivider, @NonNull NewsTextView titleTextSmall,
      @NonNull View footerDivider, @NonNull NewsTextView commentText,
      @NonNull NewsTextView countText, @NonNull RelativeLayout shareLayout,
      @NonNull NewsTextView shareText, @NonNull NewsTextView likeText,
      @NonNull NewsTextView favoriteText, @NonNull RelativeLayout bottomLayout,
      @NonNull LinearLayout tagLayout, @NonNull NewsTextView tagText,
      @NonNull NewsImageView thumbnailImage, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.container = container;
    this.header = header;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.statusDivider = statusDivider;
    this.infoLayout = infoLayout;
    this.sourceText = sourceText;
    this.appBar = appBar;
    this.toolbarDivider = toolbarDivider;
    this.titleTextSmall = titleTextSmall;
    this.footerDivider = footerDivider;
    this.commentText = commentText;
    this.countText = countText;
    this.shareLayout = shareLayout;
    this.shareText = shareText;
    this.likeText = likeText;
    this.favoriteText = favoriteText;
    this.bottomLayout = bottomLayout;
    this.tagLayout = tagLayout;
    this.tagText = tagText;
    this.thumbnailImage = thumbnailImage;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public NewsNestedCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply layout params, but returns
    // the inflated root rather than the parent, which is what bind needs; attaching is done by
    // hand below.
    View root = inflater.inflate(2131493171, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // The labelled block makes any failed lookup jump past all later lookups and the constructor
    // call, straight to the error path, with id still holding the id that failed.
    missingId: {
      // This id is read from the navigation library's R class instead of a numeric literal; the
      // lookup works the same way.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131297032;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header view is wrapped in its own binding as soon as it is found, before any later
      // lookup runs.
      ScrollArticleBinding binding_header = ScrollArticleBinding.bind(header);

      id = 2131297036;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131297326;
      NewsTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131297327;
      View statusDivider = ViewBindings.findChildViewById(rootView, id);
      if (statusDivider == null) {
        break missingId;
      }

      id = 2131297328;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = 2131297329;
      NewsTextView sourceText = ViewBindings.findChildViewById(rootView, id);
      if (sourceText == null) {
        break missingId;
      }

      id = 2131297330;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131297331;
      View toolbarDivider = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDivider == null) {
        break missingId;
      }

      id = 2131297332;
      NewsTextView titleTextSmall = ViewBindings.findChildViewById(rootView, id);
      if (titleTextSmall == null) {
        break missingId;
      }

      id = 2131297333;
      View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      id = 2131297334;
      NewsTextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = 2131297335;
      NewsTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131297336;
      RelativeLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      id = 2131297337;
      NewsTextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = 2131297338;
      NewsTextView likeText = ViewBindings.findChildViewById(rootView, id);
      if (likeText == null) {
        break missingId;
      }

      id = 2131297339;
      NewsTextView favoriteText = ViewBindings.findChildViewById(rootView, id);
      if (favoriteText == null) {
        break missingId;
      }

      id = 2131297340;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131297341;
      LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = 2131297342;
      NewsTextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = 2131297343;
      NewsImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      // The progress bar id comes from a different R class than the container id at the start; the
      // search under the root is the same.
      id = jp.co.weltalin.android.customlog.R.id.progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a NewsNestedCoordinatorLayout; a root of another
      // type passed to bind throws ClassCastException here, even after every lookup succeeded.
      return new ArticleDetailBinding((NewsNestedCoordinatorLayout) rootView, container,
          binding_header, scrollView, titleText, statusDivider, infoLayout, sourceText, appBar,
          toolbarDivider, titleTextSmall, footerDivider, commentText, countText, shareLayout,
          shareText, likeText, favoriteText, bottomLayout, tagLayout, tagText, thumbnailImage,
          progressBar);
    }
    // Worked case: if titleText is absent, the three lookups before it succeed and id still equals
    // the value set just before the titleText lookup. getResourceName turns that value into its
    // full resource name for the message, and throws Resources.NotFoundException if the id has no
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, which keeps the NonNull promise that
    // no field is ever left null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
