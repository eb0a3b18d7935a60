/*
 * Binds a coordinator-layout screen holding an app bar, a toolbar, an image view and three
 * NewsTextView fields into one typed holder. inflate creates the layout, optionally adds it to the
 * parent, and delegates to bind. bind looks up each child by ID in order and throws with the
 * resource name of the first one absent. The coordinator field is not looked up; it is the root
 * itself, so coordinator and getRoot return the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import jp.co.weltalin.android.customlog.R;
import jp.co.weltalin.android.news.app.view.NewsTextView;

public final class ToolbarCoordinatorBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout root;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final NewsTextView titleText;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final NewsTextView headlineText;

    @NonNull
    public final NewsTextView subText;

    @NonNull
    public final Toolbar toolbar;

    private ToolbarCoordinatorBinding(@NonNull CoordinatorLayout root, @NonNull AppBarLayout appBar,
            @NonNull CoordinatorLayout coordinator, @NonNull NewsTextView titleText,
            @NonNull ImageView imageView, @NonNull NewsTextView headlineText,
            @NonNull NewsTextView subText, @NonNull Toolbar toolbar) {
        this.root = root;
        this.appBar = appBar;
        this.coordinator = coordinator;
        this.titleText = titleText;
        this.imageView = imageView;
        this.headlineText = headlineText;
        this.subText = subText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static ToolbarCoordinatorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and adding the view afterwards lets the parent supply layout parameters
        // without the inflater attaching it.
        View root = inflater.inflate(2131493167, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarCoordinatorBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block carries the last assigned id out on break, so the error below names
        // the specific view that was missing.
        missingId: {
            id = 2131296369;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, 2131296369);
            if (appBar == null) {
                break missingId;
            }

            // The root doubles as the coordinator field. This cast runs only after the app bar is
            // found, so a wrong root type surfaces as ClassCastException rather than as the
            // missing-view error.
            CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

            id = 2131297034;
            // A descendant lookup returns null on no match, which triggers the break. A view of a
            // different class fails at this assignment with ClassCastException.
            NewsTextView titleText = ViewBindings.findChildViewById(rootView, 2131297034);
            if (titleText == null) {
                break missingId;
            }

            id = 2131297035;
            ImageView imageView = ViewBindings.findChildViewById(rootView, 2131297035);
            if (imageView == null) {
                break missingId;
            }

            id = 2131297037;
            NewsTextView headlineText = ViewBindings.findChildViewById(rootView, 2131297037);
            if (headlineText == null) {
                break missingId;
            }

            id = 2131297510;
            NewsTextView subText = ViewBindings.findChildViewById(rootView, 2131297510);
            if (subText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            // rootView is cast a second time here, so root and coordinator receive the same
            // object.
            return new ToolbarCoordinatorBinding((CoordinatorLayout) rootView, appBar, coordinator,
                    titleText, imageView, headlineText, subText, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
