/*
 * Binds a list item layout rooted in a LinearLayout to eighteen required children: text labels,
 * four NewsImageView images, one plain ImageView and four nested LinearLayout sections. inflate
 * creates the tree and calls bind, which looks up each child under the root. Two of the lookups
 * use IDs from the androidx media library's R class instead of numeric constants, so those
 * children must carry the library-defined IDs in the layout. The binding is not changed after
 * construction; it exposes the views through public fields and the root through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.app.view.NewsImageView;

public final class NewsItemBinding2 implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final NewsImageView actionImage;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final NewsImageView badgeImage;

    @NonNull
    public final TextView caption;

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Bound in bind to the view carrying the media library's title ID rather than a numeric
     * constant.
     */
    @NonNull
    public final TextView date;

    /**
     * Bound to the view carrying the media library's icon ID; it is the only image field typed as
     * a plain ImageView.
     */
    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final TextView label1;

    @NonNull
    public final TextView label2;

    @NonNull
    public final TextView label3;

    @NonNull
    public final TextView label4;

    @NonNull
    public final NewsImageView photoImage;

    @NonNull
    public final NewsImageView thumbnail;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView summary;

    @NonNull
    public final TextView titleText;

    private NewsItemBinding2(@NonNull LinearLayout rootLayout, @NonNull NewsImageView actionImage,
                             @NonNull LinearLayout actionLayout, @NonNull NewsImageView badgeImage,
                             @NonNull TextView caption, @NonNull LinearLayout contentLayout, @NonNull
                             TextView date, @NonNull ImageView icon, @NonNull LinearLayout footerLayout,
                             @NonNull LinearLayout headerLayout, @NonNull TextView label1, @NonNull TextView label2,
                             @NonNull TextView label3, @NonNull TextView label4, @NonNull NewsImageView photoImage,
                             @NonNull NewsImageView thumbnail, @NonNull TextView subtitleText,
                             @NonNull TextView summary, @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.actionImage = actionImage;
        this.actionLayout = actionLayout;
        this.badgeImage = badgeImage;
        this.caption = caption;
        this.contentLayout = contentLayout;
        this.date = date;
        this.icon = icon;
        this.footerLayout = footerLayout;
        this.headerLayout = headerLayout;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.photoImage = photoImage;
        this.thumbnail = thumbnail;
        this.subtitleText = subtitleText;
        this.summary = summary;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Builds the tree detached, optionally adds it to parent, then binds; the returned binding's
     * getRoot is the same view that was added.
     */
    @NonNull
    public static NewsItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131493132, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view whose subtree contains all eighteen children. The root itself must be a
     * LinearLayout for the final cast to succeed, and that check happens only after every lookup
     * has passed.
     */
    @NonNull
    public static NewsItemBinding2 bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // A null from any lookup breaks out of this block with id left at that lookup's ID;
        // otherwise the block ends only by returning the new binding.
        missingId: {
            id = 2131296408;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = 2131296409;
            NewsImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = 2131296410;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131296411;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131296412;
            NewsImageView photoImage = ViewBindings.findChildViewById(rootView, id);
            if (photoImage == null) {
                break missingId;
            }

            id = 2131296413;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131296414;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = 2131296415;
            NewsImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = 2131296416;
            TextView label1 = ViewBindings.findChildViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }

            id = 2131296883;
            TextView label2 = ViewBindings.findChildViewById(rootView, id);
            if (label2 == null) {
                break missingId;
            }

            id = 2131296923;
            TextView label3 = ViewBindings.findChildViewById(rootView, id);
            if (label3 == null) {
                break missingId;
            }

            id = 2131296924;
            TextView label4 = ViewBindings.findChildViewById(rootView, id);
            if (label4 == null) {
                break missingId;
            }

            // R here is the androidx media library's resource class, so this ID comes from that
            // library rather than this app's numeric constants; the layout must give the icon view
            // that same ID.
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = 2131297256;
            TextView caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            id = 2131297278;
            TextView summary = ViewBindings.findChildViewById(rootView, id);
            if (summary == null) {
                break missingId;
            }

            // The date field is taken from the view with the library's title ID, so changing that
            // view's ID in the layout makes this lookup fail.
            id = R.id.title;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = 2131297916;
            LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = 2131297918;
            NewsImageView actionImage = ViewBindings.findChildViewById(rootView, id);
            if (actionImage == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, which differs from the lookup
            // order above, so changes must match arguments by name.
            return new NewsItemBinding2((LinearLayout) rootView, actionImage, actionLayout, badgeImage, caption, contentLayout, date, icon, footerLayout, headerLayout, label1, label2, label3, label4, photoImage, thumbnail, subtitleText, summary, titleText);
        }
        // For example, if every child exists except summary, fourteen lookups succeed, the
        // fifteenth breaks out with id equal to summary's ID, and that name is put in the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
