/*
 * Binds a layout that is inflated directly into a caller-supplied parent and exposes eight
 * required child views: two linear rows, comment count text and icon, a title, a frame, an image
 * and a ViewStub. Unlike the bindings that return a fresh root, inflate attaches the content to
 * parent and then binds parent itself, so the root held by the binding is that parent. bind fails
 * with a NullPointerException naming the first required view it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import jp.co.weltalin.android.news.app.view.NewsTextView;
import jp.co.weltalin.android.news.v2.app.view.CommentCountImageView;
import jp.co.weltalin.android.news.v2.app.view.CommentCountTextView;

public final class FooterBinding implements ViewBinding {
  /**
   * Kept as a plain View because bind receives whatever view the content was inflated into. No
   * cast is made, so any view holding these children works as the root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final NewsTextView titleText;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * Found like the other children. The field keeps the stub object itself, so whatever the stub
   * inflates later is not reachable through this binding.
   */
  @NonNull
  public final ViewStub stubView;

  @NonNull
  public final CommentCountTextView commentCountText;

  @NonNull
  public final CommentCountImageView commentCountImage;

  private FooterBinding(@NonNull View rootView, @NonNull LinearLayout headerLayout,
      @NonNull CommentCountTextView commentCountText,
      @NonNull CommentCountImageView commentCountImage, @NonNull NewsTextView titleText,
      @NonNull FrameLayout frameLayout, @NonNull ImageView imageView,
      @NonNull LinearLayout footerLayout, @NonNull ViewStub stubView) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.commentCountText = commentCountText;
    this.commentCountImage = commentCountImage;
    this.titleText = titleText;
    this.frameLayout = frameLayout;
    this.imageView = imageView;
    this.footerLayout = footerLayout;
    this.stubView = stubView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // parent is required here because the content is added to it straight away; a null parent
    // stops at this check with a NullPointerException naming parent.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent. The returned view is not used, because bind
    // searches for the children starting from parent.
    inflater.inflate(2131493113, parent);
    return bind(parent);
  }

  @NonNull
  public static FooterBinding bind(@NonNull View rootView) {
    int id;
    // Same labeled-block scheme: id holds the ID being searched, so after a break it names the
    // first missing view, and the views after it are not looked up.
    missingId: {
      id = 2131296709;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131296726;
      CommentCountTextView commentCountText = ViewBindings.findChildViewById(rootView, id);
      if (commentCountText == null) {
        break missingId;
      }

      id = 2131296727;
      CommentCountImageView commentCountImage = ViewBindings.findChildViewById(rootView, id);
      if (commentCountImage == null) {
        break missingId;
      }

      id = 2131296729;
      NewsTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131296732;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131296733;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131296734;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131296747;
      ViewStub stubView = ViewBindings.findChildViewById(rootView, id);
      if (stubView == null) {
        break missingId;
      }

      return new FooterBinding(rootView, headerLayout, commentCountText, commentCountImage,
          titleText, frameLayout, imageView, footerLayout, stubView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
