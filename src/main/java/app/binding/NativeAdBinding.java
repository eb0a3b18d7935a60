/*
 * Gives typed access to a native ad layout whose root is a NativeAdView, exposing its headline,
 * icon, call-to-action button, body text, media view and advertiser text. The one-argument inflate
 * delegates to the three-argument form, which inflates and then calls bind. bind resolves six
 * children in a fixed order and either returns a fully populated binding or throws, naming the
 * first absent view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final TextView headline;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final Button callToAction;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final MediaView mediaView;

  @NonNull
  public final TextView advertiser;

  private NativeAdBinding(@NonNull NativeAdView rootView, @NonNull TextView headline,
      @NonNull ImageView iconView, @NonNull Button callToAction, @NonNull TextView bodyText,
      @NonNull MediaView mediaView, @NonNull TextView advertiser) {
    this.rootView = rootView;
    this.headline = headline;
    this.iconView = iconView;
    this.callToAction = callToAction;
    this.bodyText = bodyText;
    this.mediaView = mediaView;
    this.advertiser = advertiser;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the root gets default layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, so the view is added explicitly below. When
    // it is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(2131493321, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On a missing view, break skips the constructor and falls through to the error path with id
    // still set to the failed lookup. For example, a layout lacking only the media view fails at
    // the fifth lookup and reports that ID; the views already found are discarded.
    missingId: {
      id = 2131297861;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = 2131297862;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131297863;
      Button callToAction = ViewBindings.findChildViewById(rootView, id);
      if (callToAction == null) {
        break missingId;
      }

      id = 2131297864;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = 2131297865;
      MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = 2131297866;
      TextView advertiser = ViewBindings.findChildViewById(rootView, id);
      if (advertiser == null) {
        break missingId;
      }

      // This throws ClassCastException if bind is given a root that is not a NativeAdView, even
      // when all six children were found.
      return new NativeAdBinding((NativeAdView) rootView, headline, iconView, callToAction,
          bodyText, mediaView, advertiser);
    }
    // This string local shares the label's name, but labels live in a separate namespace, so the
    // two do not clash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
