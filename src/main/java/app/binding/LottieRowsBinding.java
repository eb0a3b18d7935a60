/*
 * Wraps a lottie_rows layout: a LinearLayout root holding three parallel rows plus an inner
 * layout, a footer text, and top and bottom dividers. Each row has a label, a value, a
 * LottieAnimationView icon and a ConstraintLayout container. inflate inflates the tree without
 * attaching it, attaches it if asked, and calls bind. bind resolves all sixteen children by id in
 * a fixed order and either returns a binding or throws, naming the first id it could not find.
 * Every field is final and set once in the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import jp.co.weltalin.android.news.R;

/**
 * A binding is only created after every lookup has succeeded, so no binding ever exists with a
 * view missing. Callers can therefore use the public fields without null checks.
 */
public final class LottieRowsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Row one uses labelOne, valueOne, iconOne and containerOne, found under the ids label_one,
   * value_one, icon_one and container_one.
   */
  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView valueOne;

  @NonNull
  public final LottieAnimationView iconOne;

  @NonNull
  public final ConstraintLayout containerOne;

  /**
   * Row two mirrors row one, using the _two ids.
   */
  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView valueTwo;

  @NonNull
  public final LottieAnimationView iconTwo;

  @NonNull
  public final ConstraintLayout containerTwo;

  /**
   * Row three mirrors row one, using the _three ids.
   */
  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView valueThree;

  @NonNull
  public final LottieAnimationView iconThree;

  @NonNull
  public final ConstraintLayout containerThree;

  /**
   * These four views belong to none of the rows and are looked up after all three rows.
   */
  @NonNull
  public final LinearLayout innerLayout;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  /**
   * The parameters follow the order in which bind resolves the views: row by row, then the four
   * standalone views. Swapping two arguments of the same type, such as labelOne and valueOne,
   * would still compile but would wire the wrong view.
   */
  private LottieRowsBinding(@NonNull LinearLayout rootView, @NonNull TextView labelOne,
      @NonNull TextView valueOne, @NonNull LottieAnimationView iconOne,
      @NonNull ConstraintLayout containerOne, @NonNull TextView labelTwo,
      @NonNull TextView valueTwo, @NonNull LottieAnimationView iconTwo,
      @NonNull ConstraintLayout containerTwo, @NonNull TextView labelThree,
      @NonNull TextView valueThree, @NonNull LottieAnimationView iconThree,
      @NonNull ConstraintLayout containerThree, @NonNull LinearLayout innerLayout,
      @NonNull TextView footerText, @NonNull View topDivider,
      @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.labelOne = labelOne;
    this.valueOne = valueOne;
    this.iconOne = iconOne;
    this.containerOne = containerOne;
    this.labelTwo = labelTwo;
    this.valueTwo = valueTwo;
    this.iconTwo = iconTwo;
    this.containerTwo = containerTwo;
    this.labelThree = labelThree;
    this.valueThree = valueThree;
    this.iconThree = iconThree;
    this.containerThree = containerThree;
    this.innerLayout = innerLayout;
    this.footerText = footerText;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LottieRowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.lottie_rows, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LottieRowsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so at a break id holds exactly the id that failed. For
    // example, if only value_two is absent, label_one through label_two are found and the message
    // names value_two.
    missingId: {
      id = R.id.label_one;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.value_one;
      TextView valueOne = ViewBindings.findChildViewById(rootView, id);
      if (valueOne == null) {
        break missingId;
      }

      id = R.id.icon_one;
      LottieAnimationView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.container_one;
      ConstraintLayout containerOne = ViewBindings.findChildViewById(rootView, id);
      if (containerOne == null) {
        break missingId;
      }

      id = R.id.label_two;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.value_two;
      TextView valueTwo = ViewBindings.findChildViewById(rootView, id);
      if (valueTwo == null) {
        break missingId;
      }

      id = R.id.icon_two;
      LottieAnimationView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.container_two;
      ConstraintLayout containerTwo = ViewBindings.findChildViewById(rootView, id);
      if (containerTwo == null) {
        break missingId;
      }

      id = R.id.label_three;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.value_three;
      TextView valueThree = ViewBindings.findChildViewById(rootView, id);
      if (valueThree == null) {
        break missingId;
      }

      id = R.id.icon_three;
      LottieAnimationView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = R.id.container_three;
      ConstraintLayout containerThree = ViewBindings.findChildViewById(rootView, id);
      if (containerThree == null) {
        break missingId;
      }

      id = R.id.inner_layout;
      LinearLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with a ClassCastException.
      return new LottieRowsBinding((LinearLayout) rootView, labelOne, valueOne, iconOne,
          containerOne, labelTwo, valueTwo, iconTwo, containerTwo, labelThree, valueThree,
          iconThree, containerThree, innerLayout, footerText, topDivider, bottomDivider);
    }
    // Using the resource name rather than the raw integer makes the failing view identifiable in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
