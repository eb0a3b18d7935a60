/*
 * Binds a layout whose LinearLayout root holds a start Space, an end Space and a FrameLayout
 * container. inflate inflates the layout and passes its root to bind. bind looks up the three
 * children and builds the binding only when all exist; the root cast happens last, in the
 * constructor call.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpacerFrameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Space endSpace;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final Space startSpace;

  private SpacerFrameBinding(@NonNull LinearLayout rootView, @NonNull Space endSpace,
      @NonNull FrameLayout frameContainer, @NonNull Space startSpace) {
    this.rootView = rootView;
    this.endSpace = endSpace;
    this.frameContainer = frameContainer;
    this.startSpace = startSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpacerFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this layout's root is returned; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(2131492947, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpacerFrameBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // endSpace's id is checked before startSpace's, so a layout missing both reports the end
      // space.
      id = 2131296342;
      Space endSpace = ViewBindings.findChildViewById(rootView, id);
      if (endSpace == null) {
        break missingId;
      }

      id = 2131296343;
      Space startSpace = ViewBindings.findChildViewById(rootView, id);
      if (startSpace == null) {
        break missingId;
      }

      id = 2131296837;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // The constructor takes endSpace, then frameContainer, then startSpace, unlike the lookup
      // order. Arguments match by position, so swapping the two Space values would still compile
      // but bind each to the wrong field.
      return new SpacerFrameBinding((LinearLayout) rootView, endSpace, frameContainer, startSpace);
    }
    // Reached only by a break, with id holding whichever of the three lookups failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
