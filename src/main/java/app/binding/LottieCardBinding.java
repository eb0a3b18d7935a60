/*
 * Binds a card layout rooted at a FrameLayout. The card combines a thumbnail, headline, caption
 * and footer texts, a badge text and icon, a Lottie animation view, several linear rows and a
 * ConstraintLayout. inflate creates the card, optionally adds it to a parent, and passes the new
 * root to bind. bind looks up twelve required children one by one and builds the binding only when
 * all are present. Callers then fill in content through the public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.ui.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import jp.co.weltalin.android.news.app.view.NewsImageView;
import jp.co.weltalin.android.news.app.view.NewsTextView;

public final class LottieCardBinding implements ViewBinding {
  /**
   * The root type is fixed by the cast in bind: a view that is not a FrameLayout throws
   * ClassCastException, but only after all twelve children have been found.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final NewsTextView badgeText;

  @NonNull
  public final NewsImageView thumbnail;

  @NonNull
  public final NewsTextView footerText;

  @NonNull
  public final LinearLayout leftLayout;

  /**
   * bind only locates this view and changes none of its settings.
   */
  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final NewsTextView captionText;

  @NonNull
  public final NewsTextView headline;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final ConstraintLayout container;

  private LottieCardBinding(@NonNull FrameLayout rootView, @NonNull NewsTextView headline,
      @NonNull LinearLayout headerLayout, @NonNull NewsImageView thumbnail,
      @NonNull LinearLayout leftLayout, @NonNull LinearLayout rightLayout,
      @NonNull NewsTextView captionText, @NonNull LinearLayout footerLayout,
      @NonNull NewsTextView footerText, @NonNull LottieAnimationView animation,
      @NonNull NewsTextView badgeText, @NonNull ImageView badgeIcon,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.headline = headline;
    this.headerLayout = headerLayout;
    this.thumbnail = thumbnail;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.captionText = captionText;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
    this.animation = animation;
    this.badgeText = badgeText;
    this.badgeIcon = badgeIcon;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LottieCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the card root, not the parent, comes back; parent is still used to
    // build layout params.
    View root = inflater.inflate(2131492993, parent, false);
    if (attachToParent) {
      // Adding after inflation requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LottieCardBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID currently being tried, so on a break it identifies the first missing
    // child, and no later lookups run.
    missingId: {
      id = 2131296461;
      NewsTextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = 2131296462;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131296765;
      NewsImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = 2131296774;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = 2131296795;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = 2131296813;
      NewsTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = 2131296815;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131296816;
      NewsTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131296817;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = 2131296818;
      NewsTextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = 2131296819;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      // The container ID comes from a library resource class rather than a numeric literal; it is
      // resolved and checked like the others.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new LottieCardBinding((FrameLayout) rootView, headline, headerLayout, thumbnail,
          leftLayout, rightLayout, captionText, footerLayout, footerText, animation, badgeText,
          badgeIcon, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the ID into its package:type/name form for the message, and the
    // failure is reported as a NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
