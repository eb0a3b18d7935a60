/*
 * Holds direct references to the views of the detail_reactions layout, so callers need no lookups
 * of their own. inflate() builds the layout, attaches it if asked, and passes the root to the
 * private constructor, which resolves every field by id once. Each of the three reactions has a
 * container, a Lottie animation, a count text and a count label. The thanks text and two bottom
 * spacer views complete the set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import jp.co.weltalin.android.news.R;

/** Binding of layout detail_reactions: the article's three reaction buttons, the thanks message and the bottom spacers. */
public final class DetailReactionsBinding implements ViewBinding {
  /**
   * The layout root; getRoot returns it, and every field below was looked up inside it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout informativeLayout;

  @NonNull
  public final ConstraintLayout clearLayout;

  @NonNull
  public final ConstraintLayout newPointOfViewLayout;

  @NonNull
  public final LottieAnimationView informativeImage;

  @NonNull
  public final LottieAnimationView clearImage;

  @NonNull
  public final LottieAnimationView newPointOfViewImage;

  @NonNull
  public final TextView informativeCountText;

  @NonNull
  public final TextView clearCountText;

  @NonNull
  public final TextView newPointOfViewCountText;

  @NonNull
  public final TextView informativeCountLabel;

  @NonNull
  public final TextView clearCountLabel;

  @NonNull
  public final TextView newPointOfViewCountLabel;

  @NonNull
  public final TextView reactionsBtnThanks;

  @NonNull
  public final View reactionsMarginBottom;

  @NonNull
  public final View reactionsWithCampaignMarginBottom;

  /**
   * Each field is set by one findViewById on this root. It therefore refers to the view that
   * existed when the binding was made, and a layout inflated again needs a new binding.
   */
  private DetailReactionsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.informativeLayout = rootView.findViewById(R.id.informative_layout);
    this.clearLayout = rootView.findViewById(R.id.clear_layout);
    this.newPointOfViewLayout = rootView.findViewById(R.id.new_point_of_view_layout);
    this.informativeImage = rootView.findViewById(R.id.informative_image);
    this.clearImage = rootView.findViewById(R.id.clear_image);
    this.newPointOfViewImage = rootView.findViewById(R.id.new_point_of_view_image);
    this.informativeCountText = rootView.findViewById(R.id.informative_count_text);
    this.clearCountText = rootView.findViewById(R.id.clear_count_text);
    this.newPointOfViewCountText = rootView.findViewById(R.id.new_point_of_view_count_text);
    this.informativeCountLabel = rootView.findViewById(R.id.informative_count_label);
    this.clearCountLabel = rootView.findViewById(R.id.clear_count_label);
    this.newPointOfViewCountLabel = rootView.findViewById(R.id.new_point_of_view_count_label);
    this.reactionsBtnThanks = rootView.findViewById(R.id.reactions_btn_thanks);
    this.reactionsMarginBottom = rootView.findViewById(R.id.reactions_margin_bottom);
    this.reactionsWithCampaignMarginBottom = rootView.findViewById(R.id.reactions_with_campaign_margin_bottom);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailReactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false still lets parent supply the root's layout params,
    // while adding the root is done separately below.
    View root = inflater.inflate(R.layout.detail_reactions, parent, false);
    // When attaching, parent must be non-null; the root is added as its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast relies on the layout's root being a LinearLayout; any other root type throws
    // ClassCastException here.
    return new DetailReactionsBinding((LinearLayout) root);
  }
}
