/*
 * Wraps one inflated layout whose root is a FrameLayout and holds direct references to five
 * required child views: a count row with a comment icon and comment text, plus an image and a
 * title. inflate creates the layout and hands its root to bind. bind looks up each child by ID
 * once, so callers read the public fields instead of searching the tree again.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.app.view.NewsImageView;
import jp.co.weltalin.android.news.app.view.NewsTextView;
import jp.co.weltalin.android.news.v2.app.view.CommentCountImageView;
import jp.co.weltalin.android.news.v2.app.view.CommentCountTextView;

public final class CommentCountBinding3 implements ViewBinding {
  /**
   * bind casts the view it is given to FrameLayout only after all five children are found, so a
   * wrong root type surfaces as a ClassCastException at that point.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CommentCountImageView commentImage;

  @NonNull
  public final NewsTextView title;

  @NonNull
  public final NewsImageView image;

  @NonNull
  public final CommentCountTextView commentText;

  @NonNull
  public final LinearLayout countLayout;

  private CommentCountBinding3(@NonNull FrameLayout rootView, @NonNull LinearLayout countLayout,
      @NonNull CommentCountImageView commentImage, @NonNull CommentCountTextView commentText,
      @NonNull NewsImageView image, @NonNull NewsTextView title) {
    this.rootView = rootView;
    this.countLayout = countLayout;
    this.commentImage = commentImage;
    this.commentText = commentText;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentCountBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout's own root comes back and is bound; attaching here
    // would return the parent instead. A non-null parent still supplies layout params.
    View root = inflater.inflate(2131493048, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because the view is added here after
      // inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentCountBinding3 bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, and lookups stop at the first miss. A
    // break out of this block therefore leaves the ID of the first absent view for the message
    // below.
    missingId: {
      id = 2131297365;
      LinearLayout countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      id = 2131297366;
      CommentCountImageView commentImage = ViewBindings.findChildViewById(rootView, id);
      if (commentImage == null) {
        break missingId;
      }

      id = 2131297367;
      CommentCountTextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = 2131297370;
      NewsImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131297371;
      NewsTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CommentCountBinding3((FrameLayout) rootView, countLayout, commentImage,
          commentText, image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Resolves the numeric ID to its resource name so the exception says which view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
