/*
 * Wraps a ConstraintLayout root together with three layouts, three divider views and one nested
 * binding for a reaction bar. bind finds the seven children in a fixed order and passes the
 * reaction bar view to VideoItemBinding3.bind. It builds the binding only when every lookup
 * succeeded; otherwise it throws, naming the first missing id. inflate creates the layout from a
 * fixed resource, attaches it only on request, and then defers to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommentBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerBottom;

  /**
   * Holds the nested binding built from the reaction bar child rather than the child view itself.
   */
  @NonNull
  public final VideoItemBinding3 reactionBar;

  @NonNull
  public final View dividerMiddle;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * Private, so only bind can build an instance, and only after all seven lookups succeed.
   */
  private CommentBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull LinearLayout actionLayout,
      @NonNull View dividerTop, @NonNull View dividerBottom,
      @NonNull VideoItemBinding3 reactionBar, @NonNull View dividerMiddle,
      @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.actionLayout = actionLayout;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.reactionBar = reactionBar;
    this.dividerMiddle = dividerMiddle;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and attaching afterwards returns this layout's root rather than the
    // parent; with attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(2131493089, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentBarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = 2131296593;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // The same id value is also looked up by CommentCountBinding, where it fills leftLayout;
      // each binding searches only under its own root.
      id = 2131296597;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = 2131296976;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = 2131296977;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = 2131297767;
      View reactionBar = ViewBindings.findChildViewById(rootView, id);
      if (reactionBar == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, so its bind runs before the last
      // two lookups.
      VideoItemBinding3 binding_reactionBar = VideoItemBinding3.bind(reactionBar);

      id = 2131297771;
      View dividerMiddle = ViewBindings.findChildViewById(rootView, id);
      if (dividerMiddle == null) {
        break missingId;
      }

      id = 2131297796;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root type fails here with
      // ClassCastException.
      return new CommentBarBinding((ConstraintLayout) rootView, headerLayout, actionLayout,
          dividerTop, dividerBottom, binding_reactionBar, dividerMiddle, footerLayout);
    }
    // id holds the id of the lookup that failed. For example, if only footerLayout is absent, the
    // footer id is the one named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
