/*
 * Binds a scrollable list made of a header and ten DisasterNotificationCell views, profileZone00
 * through profileZone09, under a NestedScrollView root. inflate builds the layout and passes its
 * root to bind, and bind can also be used on a root inflated elsewhere. The header is an included
 * layout, so bind wraps it in its own TextItemBinding before looking up the cells. Lookups run in
 * field order and stop at the first missing view, whose resource name is then reported in a
 * NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.v2.app.settings.DisasterNotificationCell;

public final class DisasterNotificationListBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * This is a binding for the included header layout rather than a raw view, and the header's
   * inner views are reached through this object.
   */
  @NonNull
  public final TextItemBinding headerItem;

  /**
   * The ten cells are separate fields with no array or list, so code that walks them must name
   * each field. Their order here matches the order in which bind checks them.
   */
  @NonNull
  public final DisasterNotificationCell profileZone00;

  @NonNull
  public final DisasterNotificationCell profileZone01;

  @NonNull
  public final DisasterNotificationCell profileZone02;

  @NonNull
  public final DisasterNotificationCell profileZone03;

  @NonNull
  public final DisasterNotificationCell profileZone04;

  @NonNull
  public final DisasterNotificationCell profileZone05;

  @NonNull
  public final DisasterNotificationCell profileZone06;

  @NonNull
  public final DisasterNotificationCell profileZone07;

  @NonNull
  public final DisasterNotificationCell profileZone08;

  @NonNull
  public final DisasterNotificationCell profileZone09;

  private DisasterNotificationListBinding(@NonNull NestedScrollView rootView,
      @NonNull TextItemBinding headerItem, @NonNull DisasterNotificationCell profileZone00,
      @NonNull DisasterNotificationCell profileZone01,
      @NonNull DisasterNotificationCell profileZone02,
      @NonNull DisasterNotificationCell profileZone03,
      @NonNull DisasterNotificationCell profileZone04,
      @NonNull DisasterNotificationCell profileZone05,
      @NonNull DisasterNotificationCell profileZone06,
      @NonNull DisasterNotificationCell profileZone07,
      @NonNull DisasterNotificationCell profileZone08,
      @NonNull DisasterNotificationCell profileZone09) {
    this.rootView = rootView;
    this.headerItem = headerItem;
    this.profileZone00 = profileZone00;
    this.profileZone01 = profileZone01;
    this.profileZone02 = profileZone02;
    this.profileZone03 = profileZone03;
    this.profileZone04 = profileZone04;
    this.profileZone05 = profileZone05;
    this.profileZone06 = profileZone06;
    this.profileZone07 = profileZone07;
    this.profileZone08 = profileZone08;
    this.profileZone09 = profileZone09;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DisasterNotificationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(2131493166, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisasterNotificationListBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id holds the id whose lookup returned null, and the code below the block
    // turns it into the error message.
    missingId: {
      id = 2131296650;
      View headerItem = ViewBindings.findChildViewById(rootView, id);
      if (headerItem == null) {
        break missingId;
      }
      // Only the included root is checked here. TextItemBinding.bind handles the views inside it,
      // and anything it throws propagates out of this method uncaught.
      TextItemBinding binding_headerItem = TextItemBinding.bind(headerItem);

      // The cell ids are not consecutive, so each cell is looked up on its own. The lookup order
      // decides which cell is reported when several are absent.
      id = 2131296990;
      DisasterNotificationCell profileZone00 = ViewBindings.findChildViewById(rootView, id);
      if (profileZone00 == null) {
        break missingId;
      }

      id = 2131297038;
      DisasterNotificationCell profileZone01 = ViewBindings.findChildViewById(rootView, id);
      if (profileZone01 == null) {
        break missingId;
      }

      id = 2131297079;
      DisasterNotificationCell profileZone02 = ViewBindings.findChildViewById(rootView, id);
      if (profileZone02 == null) {
        break missingId;
      }

      id = 2131297127;
      DisasterNotificationCell profileZone03 = ViewBindings.findChildViewById(rootView, id);
      if (profileZone03 == null) {
        break missingId;
      }

      id = 2131297172;
      DisasterNotificationCell profileZone04 = ViewBindings.findChildViewById(rootView, id);
      if (profileZone04 == null) {
        break missingId;
      }

      id = 2131297184;
      DisasterNotificationCell profileZone05 = ViewBindings.findChildViewById(rootView, id);
      if (profileZone05 == null) {
        break missingId;
      }

      id = 2131297480;
      DisasterNotificationCell profileZone06 = ViewBindings.findChildViewById(rootView, id);
      if (profileZone06 == null) {
        break missingId;
      }

      id = 2131297809;
      DisasterNotificationCell profileZone07 = ViewBindings.findChildViewById(rootView, id);
      if (profileZone07 == null) {
        break missingId;
      }

      id = 2131297908;
      DisasterNotificationCell profileZone08 = ViewBindings.findChildViewById(rootView, id);
      if (profileZone08 == null) {
        break missingId;
      }

      id = 2131297921;
      DisasterNotificationCell profileZone09 = ViewBindings.findChildViewById(rootView, id);
      if (profileZone09 == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, otherwise this cast throws ClassCastException after
      // all lookups have passed.
      return new DisasterNotificationListBinding((NestedScrollView) rootView, binding_headerItem,
          profileZone00, profileZone01, profileZone02, profileZone03, profileZone04, profileZone05,
          profileZone06, profileZone07, profileZone08, profileZone09);
    }
    // Suppose profileZone03 is the first absent cell. The break leaves id at that cell's id, so
    // the message names its resource, and cells 04 to 09 are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
