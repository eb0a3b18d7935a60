/*
 * Gives typed access to a ConstraintLayout screen with a pager, a text view, header and ad frames,
 * a title, a footer row and three images. Only the parent-taking inflate exists; it inflates and
 * passes the root to bind. bind resolves nine children by ID in a fixed order, stops at the first
 * absent one and throws with its resource name. Because only bind calls the private constructor,
 * every binding handed out has all ten fields non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.app.view.NewsTextView;
import jp.co.weltalin.android.news.v2.app.view.InfiniteViewPager;

public final class PagerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InfiniteViewPager pager;

  @NonNull
  public final NewsTextView newsText;

  @NonNull
  public final FrameLayout headerFrame;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final FrameLayout adFrame;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView nextImage;

  @NonNull
  public final ImageView prevImage;

  private PagerLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull InfiniteViewPager pager,
      @NonNull NewsTextView newsText, @NonNull FrameLayout headerFrame,
      @NonNull TextView titleText, @NonNull LinearLayout footerLayout,
      @NonNull FrameLayout adFrame, @NonNull ImageView iconImage, @NonNull ImageView nextImage,
      @NonNull ImageView prevImage) {
    this.rootView = rootView;
    this.pager = pager;
    this.newsText = newsText;
    this.headerFrame = headerFrame;
    this.titleText = titleText;
    this.footerLayout = footerLayout;
    this.adFrame = adFrame;
    this.iconImage = iconImage;
    this.nextImage = nextImage;
    this.prevImage = prevImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build layout params for that parent. The
    // addView below then attaches the root only when asked, and needs a non-null parent in that
    // case.
    View root = inflater.inflate(2131493081, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first stores its ID in id, and the labelled break leaves the block with that
    // value, so the error names exactly the view that was absent. For instance, if only the footer
    // row were missing, the first four lookups succeed, the fifth breaks, and the message carries
    // the footer's resource name.
    missingId: {
      id = 2131296575;
      // The lookup result is assigned to the declared view type without a check, so a view of
      // another class carrying this ID fails with ClassCastException rather than being reported as
      // missing.
      InfiniteViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = 2131296581;
      NewsTextView newsText = ViewBindings.findChildViewById(rootView, id);
      if (newsText == null) {
        break missingId;
      }

      id = 2131296582;
      FrameLayout headerFrame = ViewBindings.findChildViewById(rootView, id);
      if (headerFrame == null) {
        break missingId;
      }

      id = 2131296583;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131296584;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131296585;
      FrameLayout adFrame = ViewBindings.findChildViewById(rootView, id);
      if (adFrame == null) {
        break missingId;
      }

      id = 2131296586;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131296587;
      ImageView nextImage = ViewBindings.findChildViewById(rootView, id);
      if (nextImage == null) {
        break missingId;
      }

      id = 2131296588;
      ImageView prevImage = ViewBindings.findChildViewById(rootView, id);
      if (prevImage == null) {
        break missingId;
      }

      // The root cast happens only after all nine lookups succeed. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new PagerLayoutBinding((ConstraintLayout) rootView, pager, newsText, headerFrame,
          titleText, footerLayout, adFrame, iconImage, nextImage, prevImage);
    }
    // This converts the int ID back to its resource name, so the exception says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
