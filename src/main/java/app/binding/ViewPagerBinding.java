/*
 * Gives typed access to a ConstraintLayout screen with a content frame, a bottom bar, a divider,
 * logo and icon images, an action button and a pager. inflate builds the layout and calls bind,
 * which resolves seven children by ID in field order and throws with the first missing one's
 * resource name. footer is not looked up: it is the root itself, so footer and getRoot() return
 * the same ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.app.view.pager.NewsViewPager;

public final class ViewPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final NewsViewPager viewPager;

  private ViewPagerBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout content,
      @NonNull LinearLayout bottomBar, @NonNull View divider, @NonNull ConstraintLayout footer,
      @NonNull ImageView logo, @NonNull Button actionButton, @NonNull ImageView icon,
      @NonNull NewsViewPager viewPager) {
    this.rootView = rootView;
    this.content = content;
    this.bottomBar = bottomBar;
    this.divider = divider;
    this.footer = footer;
    this.logo = logo;
    this.actionButton = actionButton;
    this.icon = icon;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params are derived from parent, while attaching is left to the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131493169, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the ID before its lookup, so the labelled break leaves it for the message.
    // Views found earlier are discarded when a later lookup fails.
    missingId: {
      id = 2131296542;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = 2131296543;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = 2131296544;
      // The divider is declared as plain View, so a view of any class with this ID is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root cast sits between lookups. A root that is not a ConstraintLayout passes the first
      // three lookups, then throws ClassCastException here, before the logo is searched.
      ConstraintLayout footer = (ConstraintLayout) rootView;

      id = 2131297382;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = 2131297509;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131297692;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The pager is the last lookup, so a layout missing only the pager fails after six
      // successful lookups and reports the pager's ID.
      id = 2131297869;
      NewsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // This second cast of the same root cannot fail once the cast for footer has succeeded.
      return new ViewPagerBinding((ConstraintLayout) rootView, content, bottomBar, divider, footer,
          logo, actionButton, icon, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
