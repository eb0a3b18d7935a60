/*
 * Binds a frame layout that includes another layout and exposes that included part as a nested
 * ArticleInfoBinding rather than a plain view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameContainerBinding2 implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ArticleInfoBinding contentBinding;

  private FrameContainerBinding2(@NonNull FrameLayout rootView,
      @NonNull ArticleInfoBinding contentBinding) {
    this.rootView = rootView;
    this.contentBinding = contentBinding;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameContainerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation plus a manual addView keeps bind working on the layout root. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(2131493046, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameContainerBinding2 bind(@NonNull View rootView) {
    // Looks up the included child; if it is missing, it is reported by its ID.
    int id;
    missingId: {
      // Fetched first as a plain View so that its absence can be reported by this layout's ID
      // before any nested binding is tried.
      View contentBinding = ViewBindings.findChildViewById(rootView, 2131296614);
      if (contentBinding == null) {
        id = 2131296614;
        break missingId;
      }
      // Anything missing inside the included layout surfaces from this nested bind call, not from
      // the check above.
      ArticleInfoBinding binding_contentBinding = ArticleInfoBinding.bind(contentBinding);

      return new FrameContainerBinding2((FrameLayout) rootView, binding_contentBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
