/*
 * Binds a RelativeLayout-rooted layout with seventeen child views. They range from containers (two
 * FrameLayouts, a ConstraintLayout, a LinearLayout, a RelativeLayout and a ScrollView) to an
 * AppCompatEditText input, text views, images and a divider. inflate builds the hierarchy from a
 * layout resource and calls bind. bind looks up every child by ID in declaration order and returns
 * a binding only if all seventeen exist; otherwise it throws a NullPointerException carrying the
 * first missing ID's resource name. Each field's type must match the view declared under its ID,
 * since each lookup result is assigned to a typed local.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.view.NewsImageView;
import jp.co.weltalin.android.news.app.view.NewsTextView;

public final class FormLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final AppCompatEditText input;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView caption;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView footer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final NewsImageView photo;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final NewsTextView name;

  @NonNull
  public final NewsTextView description;

  @NonNull
  public final ImageView badge;

  /**
   * headerLayout is a RelativeLayout found below the RelativeLayout root. It is a separate view
   * from the one getRoot returns.
   */
  @NonNull
  public final RelativeLayout headerLayout;

  /**
   * footerContainer is resolved from R.id.toolbar_container, and container from
   * R.id.fragment_container. Field names and ID names differ here, so search by ID when tracing
   * this layout.
   */
  @NonNull
  public final FrameLayout footerContainer;

  private FormLayoutBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout container,
      @NonNull ImageView icon, @NonNull TextView title, @NonNull AppCompatEditText input,
      @NonNull ConstraintLayout contentLayout, @NonNull View divider, @NonNull TextView caption,
      @NonNull TextView subtitle, @NonNull TextView footer, @NonNull ScrollView scrollView,
      @NonNull NewsImageView photo, @NonNull LinearLayout itemLayout, @NonNull NewsTextView name,
      @NonNull NewsTextView description, @NonNull ImageView badge,
      @NonNull RelativeLayout headerLayout, @NonNull FrameLayout footerContainer) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.title = title;
    this.input = input;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.caption = caption;
    this.subtitle = subtitle;
    this.footer = footer;
    this.scrollView = scrollView;
    this.photo = photo;
    this.itemLayout = itemLayout;
    this.name = name;
    this.description = description;
    this.badge = badge;
    this.headerLayout = headerLayout;
    this.footerContainer = footerContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Seventeen lookups run in a fixed order. The first null breaks out of the labeled block with id
   * still set to that view's ID, and no later lookups run.
   */
  @NonNull
  public static FormLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.form_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.form_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The view under this ID must be an AppCompatEditText or a subclass of it. Any other view
      // type fails with ClassCastException instead of the missing-view message.
      id = R.id.input;
      AppCompatEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.form_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.form_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.photo;
      NewsImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.item_layout;
      LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.name;
      NewsTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.description;
      NewsTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      FrameLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Swapping two of the same
      // type, such as the ImageViews icon and badge, would still compile but would bind the wrong
      // views.
      return new FormLayoutBinding((RelativeLayout) rootView, container, icon, title, input,
          contentLayout, divider, caption, subtitle, footer, scrollView, photo, itemLayout, name,
          description, badge, headerLayout, footerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FormLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honored by an explicit addView after inflation, not by the inflater. As a
    // result, bind always receives the inflated root itself rather than the parent.
    View root = inflater.inflate(2131493151, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
