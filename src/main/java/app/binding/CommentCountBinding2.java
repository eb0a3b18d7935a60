/*
 * Gives typed access to a linear layout that holds an icon row with a comment icon and count, plus
 * an image and a text view. inflate builds the layout and passes its root to bind. bind reuses the
 * root as commentsLayout and finds the other five children by ID, in the same order each time. All
 * five must be present or bind throws, so the holder is never partly filled.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.app.view.NewsImageView;
import jp.co.weltalin.android.news.app.view.NewsTextView;
import jp.co.weltalin.android.news.v2.app.view.CommentCountImageView;
import jp.co.weltalin.android.news.v2.app.view.CommentCountTextView;

public final class CommentCountBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommentCountTextView commentCount;

  @NonNull
  public final CommentCountImageView commentIcon;

  @NonNull
  public final LinearLayout commentsLayout;

  @NonNull
  public final LinearLayout iconLayout;

  @NonNull
  public final NewsTextView photoCaption;

  @NonNull
  public final NewsImageView photoImage;

  private CommentCountBinding2(@NonNull LinearLayout rootView,
      @NonNull CommentCountTextView commentCount, @NonNull CommentCountImageView commentIcon,
      @NonNull LinearLayout commentsLayout, @NonNull LinearLayout iconLayout,
      @NonNull NewsTextView photoCaption, @NonNull NewsImageView photoImage) {
    this.rootView = rootView;
    this.commentCount = commentCount;
    this.commentIcon = commentIcon;
    this.commentsLayout = commentsLayout;
    this.iconLayout = iconLayout;
    this.photoCaption = photoCaption;
    this.photoImage = photoImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentCountBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then calls addView, so bind always works on the layout root rather
    // than the parent. With attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(2131493047, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentCountBinding2 bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The root doubles as the commentsLayout field, so getRoot and commentsLayout return the
      // same view. A non-LinearLayout root fails here with ClassCastException before any lookup.
      LinearLayout commentsLayout = (LinearLayout) rootView;

      LinearLayout iconLayout = ViewBindings.findChildViewById(rootView, 2131297365);
      if (iconLayout == null) {
        id = 2131297365;
        break missingId;
      }

      CommentCountImageView commentIcon = ViewBindings.findChildViewById(rootView, 2131297366);
      if (commentIcon == null) {
        id = 2131297366;
        break missingId;
      }

      CommentCountTextView commentCount = ViewBindings.findChildViewById(rootView, 2131297367);
      if (commentCount == null) {
        id = 2131297367;
        break missingId;
      }

      NewsImageView photoImage = ViewBindings.findChildViewById(rootView, 2131297368);
      if (photoImage == null) {
        id = 2131297368;
        break missingId;
      }

      NewsTextView photoCaption = ViewBindings.findChildViewById(rootView, 2131297369);
      if (photoCaption == null) {
        id = 2131297369;
        break missingId;
      }

      // Reached only after all five lookups succeeded.
      return new CommentCountBinding2((LinearLayout) rootView, commentCount, commentIcon,
          commentsLayout, iconLayout, photoCaption, photoImage);
    }
    // Reached only through a break, so id always holds the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
