/*
 * Wraps a comment_count layout whose root is a ConstraintLayout, giving typed access to an icon, a
 * count text, a list container, a comment RecyclerView and a divider. inflate builds the view tree
 * without attaching it, adds it to the parent if asked, and hands it to bind. bind looks up each
 * child by id and either returns a binding holding all five views or throws, naming the first id
 * it could not find. The binding's fields are final, so they never change after it is built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.v2.app.view.CommentCountImageView;
import jp.co.weltalin.android.news.v2.app.view.CommentCountTextView;

public final class CommentCountBinding4 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommentCountImageView countIcon;

  @NonNull
  public final CommentCountTextView countText;

  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final View divider;

  private CommentCountBinding4(@NonNull ConstraintLayout rootView,
      @NonNull CommentCountImageView countIcon, @NonNull CommentCountTextView countText,
      @NonNull LinearLayout listContainer, @NonNull RecyclerView commentList,
      @NonNull View divider) {
    this.rootView = rootView;
    this.countIcon = countIcon;
    this.countText = countText;
    this.commentList = commentList;
    this.listContainer = listContainer;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentCountBinding4 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards lets bind work on the new
    // root alone. When attachToParent is true, parent must be non-null, because addView is called
    // on it.
    View root = inflater.inflate(R.layout.comment_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentCountBinding4 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in a fixed order, so if both count_text and divider are absent, the error
    // names count_text, the earlier of the two.
    missingId: {
      id = R.id.count_icon;
      CommentCountImageView countIcon = ViewBindings.findChildViewById(rootView, id);
      if (countIcon == null) {
        break missingId;
      }

      id = R.id.count_text;
      CommentCountTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.comment_list;
      RecyclerView commentList = ViewBindings.findChildViewById(rootView, id);
      if (commentList == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The bound root must be a ConstraintLayout; a root of any other type fails here with a
      // ClassCastException.
      return new CommentCountBinding4((ConstraintLayout) rootView, countIcon, countText,
          listContainer, commentList, divider);
    }
    // getResourceName turns the numeric id into its resource name, so the message identifies which
    // view failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
