/*
 * Binds a layout with a FrameLayout root and one required RecyclerView child: inflate inflates it
 * and passes the root to bind, which returns the binding only when that child is found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private RecyclerFrameBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's root is returned; when attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(2131493173, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerFrameBinding bind(@NonNull View rootView) {
    // The required child is looked up; its id is reported if missing.
    int id;
    missingId: {
      // The same id value that NewsListBinding looks up as secondList.
      id = 2131297506;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast only after the child is found, so a missing RecyclerView is reported even
      // when the root is not a FrameLayout.
      return new RecyclerFrameBinding((FrameLayout) rootView, recyclerView);
    }
    // With a single lookup, id can only be the RecyclerView's id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
