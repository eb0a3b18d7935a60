/*
 * Holds typed references to the fifteen child views of an item layout, so callers can reach them
 * without repeated ID lookups. The caller passes in an already built root view. bind finds each
 * child by resource ID and builds the immutable holder only when every child is present. getRoot
 * then returns that same root. The first child that cannot be found stops the lookups and is
 * reported in a NullPointerException that names its resource.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import jp.co.weltalin.android.news.app.view.NewsTextView;

/**
 * Every reference is final and set once. A binding therefore always reflects the views found when
 * bind ran; for a different root, call bind again.
 */
public final class AnimatedItemBinding implements ViewBinding {
  /**
   * Kept as the plain View given to bind, with no cast, so any root type is accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final ImageView badgeImage;

  /**
   * Two separate Lottie views are bound under different IDs, so code that starts or stops an
   * animation must pick the right field.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final NewsTextView captionText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final NewsTextView countText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final NewsTextView subtitleText;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final NewsTextView titleText;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The parameter order differs from the lookup order in bind, so when adding a view, match the
   * arguments by name.
   */
  private AnimatedItemBinding(@NonNull View rootView, @NonNull LinearLayout actionLayout,
      @NonNull ImageView badgeImage, @NonNull LottieAnimationView animationView,
      @NonNull LinearLayout bottomLayout, @NonNull NewsTextView captionText,
      @NonNull LinearLayout contentLayout, @NonNull NewsTextView countText,
      @NonNull LinearLayout footerLayout, @NonNull FrameLayout frameLayout,
      @NonNull LinearLayout headerLayout, @NonNull ImageView imageView,
      @NonNull LottieAnimationView loadingAnimation, @NonNull NewsTextView subtitleText,
      @NonNull ImageView thumbnailImage, @NonNull NewsTextView titleText) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.badgeImage = badgeImage;
    this.animationView = animationView;
    this.bottomLayout = bottomLayout;
    this.captionText = captionText;
    this.contentLayout = contentLayout;
    this.countText = countText;
    this.footerLayout = footerLayout;
    this.frameLayout = frameLayout;
    this.headerLayout = headerLayout;
    this.imageView = imageView;
    this.loadingAnimation = loadingAnimation;
    this.subtitleText = subtitleText;
    this.thumbnailImage = thumbnailImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimatedItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The labelled block lets any failed lookup jump past the constructor call with id set. One
    // throw at the end then serves all fifteen children, and the success path leaves by return, so
    // it never reaches that throw.
    missingId: {
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, 2131296782);
      if (actionLayout == null) {
        id = 2131296782;
        break missingId;
      }

      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, 2131296783);
      if (bottomLayout == null) {
        id = 2131296783;
        break missingId;
      }

      ImageView badgeImage = ViewBindings.findChildViewById(rootView, 2131296786);
      if (badgeImage == null) {
        id = 2131296786;
        break missingId;
      }

      NewsTextView captionText = ViewBindings.findChildViewById(rootView, 2131296788);
      if (captionText == null) {
        id = 2131296788;
        break missingId;
      }

      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, 2131296791);
      if (frameLayout == null) {
        id = 2131296791;
        break missingId;
      }

      NewsTextView countText = ViewBindings.findChildViewById(rootView, 2131296794);
      if (countText == null) {
        id = 2131296794;
        break missingId;
      }

      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, 2131296796);
      if (contentLayout == null) {
        id = 2131296796;
        break missingId;
      }

      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, 2131296797);
      if (footerLayout == null) {
        id = 2131296797;
        break missingId;
      }

      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, 2131296798);
      if (animationView == null) {
        id = 2131296798;
        break missingId;
      }

      ImageView imageView = ViewBindings.findChildViewById(rootView, 2131296799);
      if (imageView == null) {
        id = 2131296799;
        break missingId;
      }

      NewsTextView subtitleText = ViewBindings.findChildViewById(rootView, 2131296800);
      if (subtitleText == null) {
        id = 2131296800;
        break missingId;
      }

      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, 2131296801);
      if (headerLayout == null) {
        id = 2131296801;
        break missingId;
      }

      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, 2131296802);
      if (loadingAnimation == null) {
        id = 2131296802;
        break missingId;
      }

      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, 2131296803);
      if (thumbnailImage == null) {
        id = 2131296803;
        break missingId;
      }

      NewsTextView titleText = ViewBindings.findChildViewById(rootView, 2131296805);
      if (titleText == null) {
        id = 2131296805;
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null.
      return new AnimatedItemBinding(rootView, actionLayout, badgeImage, animationView, bottomLayout,
          captionText, contentLayout, countText, footerLayout, frameLayout, headerLayout, imageView,
          loadingAnimation, subtitleText, thumbnailImage, titleText);
    }
    // getResourceName turns the integer ID into its package:type/name form, so the message names
    // the view rather than printing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a partly filled holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
