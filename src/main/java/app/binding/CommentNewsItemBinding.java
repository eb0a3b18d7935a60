/*
 * Holds typed references to the views of one comment-style news item whose root is a
 * ConstraintLayout: title, source and date texts, a comment count and icon, three icons, an image,
 * two spacers, a divider, a group and a nested three-image block. inflate builds the layout from
 * its resource id and hands the root to bind. bind finds every required child, wraps the included
 * block through ThreeImageBinding.bind, and only then calls the private constructor. A binding
 * either has all its fields set or is never created, because any missing child ends bind with an
 * exception; callers then read the public final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.app.view.NewsImageView;
import jp.co.weltalin.android.news.app.view.NewsTextView;
import jp.co.weltalin.android.news.v2.app.view.CommentCountImageView;
import jp.co.weltalin.android.news.v2.app.view.CommentCountTextView;

public final class CommentNewsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommentCountTextView commentCountTextView;

  @NonNull
  public final CommentCountImageView commentIcon;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final Group contentGroup;

  @NonNull
  public final NewsTextView dateTextView;

  @NonNull
  public final ImageView iconFirst;

  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final ImageView iconThird;

  /**
   * A nested binding rather than a view: it is built from the included view found by id, and its
   * own fields give access to that block's children.
   */
  @NonNull
  public final ThreeImageBinding imageLayoutHorizontal;

  @NonNull
  public final Space leftSpace;

  @NonNull
  public final NewsImageView newsImageView;

  @NonNull
  public final Space rightSpace;

  @NonNull
  public final NewsTextView sourceTextView;

  @NonNull
  public final NewsTextView titleTextView;

  @NonNull
  public final View topicsDivider;

  /**
   * Only bind calls this, after every argument has been looked up and checked, so none of the
   * fields it stores is null.
   */
  private CommentNewsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommentCountTextView commentCountTextView,
      @NonNull CommentCountImageView commentIcon, @NonNull ConstraintLayout constraintLayout,
      @NonNull Group contentGroup, @NonNull NewsTextView dateTextView, @NonNull ImageView iconFirst,
      @NonNull ImageView iconSecond, @NonNull ImageView iconThird,
      @NonNull ThreeImageBinding imageLayoutHorizontal, @NonNull Space leftSpace,
      @NonNull NewsImageView newsImageView, @NonNull Space rightSpace,
      @NonNull NewsTextView sourceTextView, @NonNull NewsTextView titleTextView,
      @NonNull View topicsDivider) {
    this.rootView = rootView;
    this.commentCountTextView = commentCountTextView;
    this.commentIcon = commentIcon;
    this.constraintLayout = constraintLayout;
    this.contentGroup = contentGroup;
    this.dateTextView = dateTextView;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.imageLayoutHorizontal = imageLayoutHorizontal;
    this.leftSpace = leftSpace;
    this.newsImageView = newsImageView;
    this.rightSpace = rightSpace;
    this.sourceTextView = sourceTextView;
    this.titleTextView = titleTextView;
    this.topicsDivider = topicsDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the inflater returns this layout's own root rather than
    // the parent, while parent still supplies the layout params.
    View root = inflater.inflate(2131493096, parent, false);
    // Attaching by hand dereferences parent, so a caller passing true must also pass a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentNewsItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed, so the code after the block knows which view to name; reaching the return inside
    // means every child was found.
    missingId: {
      id = 2131296418;
      CommentCountTextView commentCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentCountTextView == null) {
        break missingId;
      }

      id = 2131296420;
      CommentCountImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentIcon == null) {
        break missingId;
      }

      id = 2131296423;
      NewsTextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = 2131296450;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = 2131296453;
      NewsTextView sourceTextView = ViewBindings.findChildViewById(rootView, id);
      if (sourceTextView == null) {
        break missingId;
      }

      id = 2131296545;
      NewsTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = 2131296608;
      View topicsDivider = ViewBindings.findChildViewById(rootView, id);
      if (topicsDivider == null) {
        break missingId;
      }

      id = 2131296823;
      View imageLayoutHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (imageLayoutHorizontal == null) {
        break missingId;
      }
      // This is bound right after its include view is found and before the later lookups, so an
      // exception from ThreeImageBinding.bind ends this bind before iconFirst is checked.
      ThreeImageBinding binding_imageLayoutHorizontal = ThreeImageBinding.bind(imageLayoutHorizontal);

      id = 2131297676;
      ImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
      if (iconFirst == null) {
        break missingId;
      }

      id = 2131297677;
      ImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
      if (iconSecond == null) {
        break missingId;
      }

      id = 2131297678;
      ImageView iconThird = ViewBindings.findChildViewById(rootView, id);
      if (iconThird == null) {
        break missingId;
      }

      // No lookup here: the root itself is cast. If rootView is not a ConstraintLayout this throws
      // ClassCastException after iconThird's check but before newsImageView's, so a wrong root
      // type hides any later missing id.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = 2131297788;
      NewsImageView newsImageView = ViewBindings.findChildViewById(rootView, id);
      if (newsImageView == null) {
        break missingId;
      }

      id = 2131297789;
      Space leftSpace = ViewBindings.findChildViewById(rootView, id);
      if (leftSpace == null) {
        break missingId;
      }

      id = 2131297790;
      Space rightSpace = ViewBindings.findChildViewById(rootView, id);
      if (rightSpace == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and constraintLayout hold the same
      // object.
      return new CommentNewsItemBinding((ConstraintLayout) rootView, commentCountTextView,
          commentIcon, constraintLayout, contentGroup, dateTextView, iconFirst, iconSecond,
          iconThird, binding_imageLayoutHorizontal, leftSpace, newsImageView, rightSpace,
          sourceTextView, titleTextView, topicsDivider);
    }
    // Reached only by a break; getResourceName turns the numeric id into its resource name, so the
    // message names the first absent view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
