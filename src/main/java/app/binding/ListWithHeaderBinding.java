/*
 * Binds a FrameLayout holding a header LinearLayout, an included panel wrapped as
 * ScrollArticleBinding, a FrameLayout container and a RecyclerView. bind looks the four up in that
 * order and wraps the panel as soon as it is found. It throws a NullPointerException naming the
 * first id that is absent. inflate builds the layout and delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListWithHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ScrollArticleBinding panel;

  /**
   * This is a separate view from panel: panel is the included layout's binding, while this is the
   * FrameLayout found by its own id.
   */
  @NonNull
  public final FrameLayout pannelContainer;

  @NonNull
  public final RecyclerView recyclerView;

  private ListWithHeaderBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout header,
      @NonNull ScrollArticleBinding panel, @NonNull FrameLayout pannelContainer,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.header = header;
    this.panel = panel;
    this.pannelContainer = pannelContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListWithHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. attachToParent true requires a non-null parent.
    View root = inflater.inflate(2131493165, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListWithHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131297025;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = 2131297215;
      View panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }
      // The panel is wrapped right after it is found, so a failure inside
      // ScrollArticleBinding.bind is thrown before the container and list are checked.
      ScrollArticleBinding binding_panel = ScrollArticleBinding.bind(panel);

      id = 2131297218;
      FrameLayout panelContainer = ViewBindings.findChildViewById(rootView, id);
      if (panelContainer == null) {
        break missingId;
      }

      id = 2131297505;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The arguments are positional and two of them are FrameLayouts, so their order must match
      // the constructor's parameter order. A root that is not a FrameLayout throws
      // ClassCastException.
      return new ListWithHeaderBinding((FrameLayout) rootView, header, binding_panel, panelContainer,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
