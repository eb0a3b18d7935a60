/*
 * Holds the dislike dialog's rows and option texts after inflation. inflate builds the layout, and
 * the private constructor resolves every field through find, so a layout that lacks any of the ten
 * ids throws before a binding exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import jp.co.weltalin.android.news.R;

/** View binding for R.layout.dislike_dialog: the dislike dialog's two rows and its option texts. */
public final class DislikeDialogBinding implements ViewBinding {
    @NonNull
    private final View root;
    /**
     * Unlike the root, these fields carry no nullness annotation, but find makes each one non-null
     * once construction finishes.
     */
    public final LinearLayout firstRow;
    public final LinearLayout secondRow;
    public final TextView valueThreeText;
    public final TextView valueFourText;
    public final TextView list1Text;
    public final TextView list2Text;
    public final TextView list12Text;
    public final TextView list3Text;
    public final TextView list4Text;
    public final TextView list34Text;

    private DislikeDialogBinding(@NonNull View root) {
        this.root = root;
        firstRow = find(root, R.id.first_row);
        secondRow = find(root, R.id.second_row);
        valueThreeText = find(root, R.id.value_three_text);
        valueFourText = find(root, R.id.value_four_text);
        list1Text = find(root, R.id.list_1_text);
        list2Text = find(root, R.id.list_2_text);
        list12Text = find(root, R.id.list_1_2_text);
        list3Text = find(root, R.id.list_3_text);
        list4Text = find(root, R.id.list_4_text);
        list34Text = find(root, R.id.list_3_4_text);
    }

    /**
     * T is inferred from the field being assigned, so no casts are written. A view whose type
     * differs from the field's would surface as a ClassCastException at the assignment in the
     * constructor.
     */
    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static DislikeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // No public bind exists here, so a binding can only be made from a freshly inflated
        // layout.
        View root = inflater.inflate(R.layout.dislike_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DislikeDialogBinding(root);
    }
}
