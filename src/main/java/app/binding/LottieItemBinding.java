/*
 * Binds an item layout rooted in a FrameLayout to thirteen required children, among them two
 * Lottie animation views and five LinearLayout containers. inflate produces the view tree and
 * always hands it to bind. bind resolves each child by ID under the root and constructs the
 * binding only after the last lookup succeeds. Callers then work through the public final fields
 * and getRoot; the binding itself starts no animation and sets no content.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import jp.co.weltalin.android.news.app.view.NewsImageView;
import jp.co.weltalin.android.news.app.view.NewsTextView;

public final class LottieItemBinding implements ViewBinding {
    /**
     * Returned by getRoot as the concrete FrameLayout type, so callers can use it without casting.
     */
    @NonNull
    private final FrameLayout rootFrame;

    @NonNull
    public final ImageView badge;

    @NonNull
    public final NewsTextView footer;

    /**
     * Both animation fields are typed LottieAnimationView, so bind requires the views under their
     * IDs to be of that class or a subclass.
     */
    @NonNull
    public final LottieAnimationView extraAnimation;

    @NonNull
    public final LinearLayout extraLayout;

    @NonNull
    public final NewsImageView image;

    @NonNull
    public final LinearLayout leftLayout;

    @NonNull
    public final LottieAnimationView loadingAnimation;

    @NonNull
    public final NewsTextView name;

    @NonNull
    public final NewsTextView title;

    @NonNull
    public final LinearLayout rightLayout;

    @NonNull
    public final NewsTextView subtitle;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final LinearLayout topLayout;

    private LottieItemBinding(@NonNull FrameLayout rootFrame, @NonNull ImageView badge,
            @NonNull NewsTextView footer, @NonNull LottieAnimationView extraAnimation, @NonNull
            LinearLayout extraLayout, @NonNull NewsImageView image, @NonNull LinearLayout leftLayout,
            @NonNull LottieAnimationView loadingAnimation, @NonNull NewsTextView name, @NonNull
            NewsTextView title, @NonNull LinearLayout rightLayout, @NonNull NewsTextView subtitle,
            @NonNull LinearLayout bottomLayout, @NonNull LinearLayout topLayout) {
        this.rootFrame = rootFrame;
        this.badge = badge;
        this.footer = footer;
        this.extraAnimation = extraAnimation;
        this.extraLayout = extraLayout;
        this.image = image;
        this.leftLayout = leftLayout;
        this.loadingAnimation = loadingAnimation;
        this.name = name;
        this.title = title;
        this.rightLayout = rightLayout;
        this.subtitle = subtitle;
        this.bottomLayout = bottomLayout;
        this.topLayout = topLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootFrame;
    }

    /**
     * Passes attachToRoot false and then calls addView, so when attachToParent is true the root is
     * appended as the parent's last child before binding.
     */
    @NonNull
    public static LottieItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131492994, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order written, not in field order, so when several children are absent
     * the one reported is the first in this sequence. For example, with both image and subtitle
     * absent, the message names image's ID because its lookup comes first.
     */
    @NonNull
    public static LottieItemBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // Every branch inside the block either breaks out with id set or returns, so the code
        // after the block runs only for a missing child.
        missingId: {
            id = 2131296765;
            NewsImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = 2131296782;
            LinearLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
            if (extraLayout == null) {
                break missingId;
            }

            id = 2131296783;
            LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
            if (leftLayout == null) {
                break missingId;
            }

            id = 2131296786;
            ImageView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = 2131296788;
            NewsTextView footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = 2131296794;
            NewsTextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = 2131296796;
            LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
            if (rightLayout == null) {
                break missingId;
            }

            id = 2131296797;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = 2131296798;
            LottieAnimationView extraAnimation = ViewBindings.findChildViewById(rootView, id);
            if (extraAnimation == null) {
                break missingId;
            }

            id = 2131296800;
            NewsTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = 2131296801;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = 2131296802;
            LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
            if (loadingAnimation == null) {
                break missingId;
            }

            id = 2131296805;
            NewsTextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            // The constructor takes its arguments in field order, which differs from the lookup
            // order above, so editing either list means matching arguments by name rather than by
            // position.
            return new LottieItemBinding((FrameLayout) rootView, badge, footer, extraAnimation, extraLayout, image, leftLayout, loadingAnimation, name, title, rightLayout, subtitle, bottomLayout, topLayout);
        }
        // getResourceName resolves the ID through the root's resources, giving the package, type
        // and entry name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
