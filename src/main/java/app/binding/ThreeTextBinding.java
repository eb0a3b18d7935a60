/*
 * Binds a LinearLayout root with three NewsTextView children, firstText, secondText and thirdText,
 * whose ids are consecutive. bind finds them in that order and stops at the first absent one,
 * reporting its resource name in a NullPointerException. inflate builds the layout and calls bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.app.view.NewsTextView;

public final class ThreeTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NewsTextView firstText;

  @NonNull
  public final NewsTextView secondText;

  @NonNull
  public final NewsTextView thirdText;

  private ThreeTextBinding(@NonNull LinearLayout rootView, @NonNull NewsTextView firstText,
      @NonNull NewsTextView secondText, @NonNull NewsTextView thirdText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params during inflation. attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(2131493007, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreeTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup overwrites id before searching, so after a break id holds exactly the id that
      // failed. For example, if secondText is absent, id is the second of the three and thirdText
      // is never searched.
      id = 2131297178;
      NewsTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131297179;
      NewsTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131297180;
      NewsTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // The three text views share one type and are passed by position, so swapping arguments
      // would still compile but would bind the wrong views. A root that is not a LinearLayout
      // throws ClassCastException.
      return new ThreeTextBinding((LinearLayout) rootView, firstText, secondText, thirdText);
    }
    // getResourceName throws Resources.NotFoundException instead if the failing id has no resource
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
