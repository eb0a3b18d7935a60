/*
 * Gives typed access to an already inflated ConstraintLayout item with a title, a subtitle and a
 * caption. Only bind is offered, so callers inflate the item view themselves and pass it in. bind
 * throws with the missing view's resource name if any of the three text views is absent.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.app.view.NewsTextView;

public final class TextItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final NewsTextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView caption;

  private TextItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout content,
      @NonNull NewsTextView title, @NonNull TextView subtitle, @NonNull TextView caption) {
    this.rootView = rootView;
    this.content = content;
    this.title = title;
    this.subtitle = subtitle;
    this.caption = caption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // content is the root itself, cast rather than looked up, so content and getRoot() return
      // the same object. A root of another type throws ClassCastException before any lookup runs.
      ConstraintLayout content = (ConstraintLayout) rootView;

      // Lookups run title, subtitle, then caption, and the first null is the one reported. For
      // example, a view with a title but no subtitle fails on the second lookup and names the
      // subtitle's ID.
      id = 2131297774;
      NewsTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131297775;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131297776;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      return new TextItemBinding((ConstraintLayout) rootView, content, title, subtitle, caption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
