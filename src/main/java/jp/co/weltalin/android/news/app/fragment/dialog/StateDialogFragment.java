/*
 * Shows a dialog that moves between five download states, each a child of a ViewAnimator with its
 * own message, title and image views, plus up to two buttons. The initial state, text, title,
 * image, cancelability and button mode travel in a Bundle written by newInstance or
 * StateDialogBuilder. onCreateDialog finds the views, reads that Bundle (or the saved one after
 * recreation) and calls showState. showState picks the views for the state and pushes the stored
 * fields into them through the setters; before the views exist, those setters only store the
 * value. Button taps go to a StateDialogListener, together with the current state and button mode.
 */
package jp.co.weltalin.android.news.app.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.tools.NewsLog;

/**
 * 状態の表示を制御、変更できるダイアログ
 */
public class StateDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String ARGS_DIALOG_TEXT = "dialog_text";
    private static final String ARGS_DIALOG_TITLE = "dialog_title";
    private static final String ARGS_DIALOG_STATE = "dialog_state";
    private static final String ARGS_DIALOG_IMAGE = "dialog_image";
    private static final String ARGS_DIALOG_CANCELABLE = "dialog_cancelable";
    private static final String ARGS_DIALOG_BUTTON = "dialog_button";

    /**
     * State codes. showState also passes the code to animator.setDisplayedChild, so the order of
     * children in the layout's ViewAnimator must follow these values.
     */
    public static final int DIALOG_DOWNLOADING = 0;
    public static final int DIALOG_DOWNLOADING_FAILED = 1;
    public static final int DIALOG_DOWNLOADING_ERROR = 2;
    public static final int DIALOG_DOWNLOADING_SUCCESS = 3;
    public static final int DIALOG_DOWNLOADING_READY = 4;

    /**
     * Button modes read by setButton: BUTTON_2 shows both buttons, BUTTON_1 only the primary one,
     * and any other value hides both.
     */
    public static final int BUTTON_NONE = 0;
    public static final int BUTTON_1 = 1;
    public static final int BUTTON_2 = 2;

    /**
     * Taken from the parent fragment or activity in onAttach, or set by setListener, and cleared
     * in onDetach. It may stay null, in which case onClick just dismisses.
     */
    private StateDialogListener listener;

    /**
     * showState reassigns titleView, messageView and imageView to the current state's views. In
     * states that have no title or image view, titleView and imageView keep their earlier value.
     */
    private TextView titleView;
    private TextView messageView;
    private TextView primaryButton;
    private TextView secondaryButton;
    private ImageView imageView;
    private ViewAnimator animator;

    /** Actual display state. */
    private int state;

    /** Which buttons to show. */
    private int button;

    /** Text to show. */
    private String text;

    /** Text to show in title bar. */
    private String title;

    /** Helper string to change primary button text. */
    private String buttonText;

    /** Image to show. */
    private int image;

    /** Whether or not the dialog can be cancelled. */
    private boolean cancelable;

    public interface StateDialogListener {
        void onSecondaryClick(int state, int button);
        void onPrimaryClick(int state, int button);
        void onDismiss();
    }

    public StateDialogFragment() {}

    private static void writeArguments(Bundle bundle, int state, String text, String title, int image, boolean cancelable, int button) {
        bundle.putInt(ARGS_DIALOG_STATE, state);
        bundle.putString(ARGS_DIALOG_TEXT, text);
        bundle.putString(ARGS_DIALOG_TITLE, title);
        bundle.putInt(ARGS_DIALOG_IMAGE, image);
        bundle.putBoolean(ARGS_DIALOG_CANCELABLE, cancelable);
        bundle.putInt(ARGS_DIALOG_BUTTON, button);
    }

    /**
     * Defaults when a key is absent: state -1, image 0, button 0 (BUTTON_NONE), cancelable false,
     * and null text and title. For example, a Bundle from StateDialogBuilder never has a title or
     * image, so the title is null and setImage leaves the image view untouched.
     */
    private void readArguments(Bundle bundle) {
        title = bundle.getString(ARGS_DIALOG_TITLE);
        text = bundle.getString(ARGS_DIALOG_TEXT);
        state = bundle.getInt(ARGS_DIALOG_STATE, -1);
        image = bundle.getInt(ARGS_DIALOG_IMAGE);
        cancelable = bundle.getBoolean(ARGS_DIALOG_CANCELABLE);
        button = bundle.getInt(ARGS_DIALOG_BUTTON);
    }

    /**
     * The Bundle is attached as arguments so the values survive when the fragment manager
     * recreates the fragment through the empty constructor.
     */
    public static StateDialogFragment newInstance (int state, String text, String title, @DrawableRes int image, boolean cancelable, int button) {
        Bundle args = new Bundle();
        StateDialogFragment.writeArguments(args, state, text, title, image, cancelable, button);

        StateDialogFragment fragment = new StateDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 表示状態を変更する
     * @param s int 状態
     */
    public void showState(int s) {
        this.state = s;
        if (!isDetached()) {

            // Every per-state view is hidden first, so only the views chosen below for state s end
            // up visible. A value outside 0 to 4 matches no case and leaves all of them hidden.
            animator.findViewById(R.id.dialog_statedialog_state0).setVisibility(View.GONE);
            animator.findViewById(R.id.dialog_statedialog_state0_message).setVisibility(View.GONE);

            animator.findViewById(R.id.dialog_statedialog_state1_message).setVisibility(View.GONE);

            animator.findViewById(R.id.dialog_statedialog_state2_title).setVisibility(View.GONE);
            animator.findViewById(R.id.dialog_statedialog_state2_message).setVisibility(View.GONE);

            animator.findViewById(R.id.dialog_statedialog_state3).setVisibility(View.GONE);
            animator.findViewById(R.id.dialog_statedialog_state3_message).setVisibility(View.GONE);

            animator.findViewById(R.id.dialog_statedialog_state4).setVisibility(View.GONE);
            animator.findViewById(R.id.dialog_statedialog_state4_title).setVisibility(View.GONE);
            animator.findViewById(R.id.dialog_statedialog_state4_message).setVisibility(View.GONE);

            switch (s) {
                case DIALOG_DOWNLOADING:
                    messageView = animator.findViewById(R.id.dialog_statedialog_state0_message);
                    animator.findViewById(R.id.dialog_statedialog_state0).setVisibility(View.VISIBLE);
                    messageView.setVisibility(View.VISIBLE);

                    break;
                case DIALOG_DOWNLOADING_FAILED:
                    messageView = animator.findViewById(R.id.dialog_statedialog_state1_message);
                    messageView.setVisibility(View.VISIBLE);
                    break;
                case DIALOG_DOWNLOADING_ERROR:
                    titleView = animator.findViewById(R.id.dialog_statedialog_state2_title);
                    messageView = animator.findViewById(R.id.dialog_statedialog_state2_message);
                    titleView.setVisibility(View.VISIBLE);
                    messageView.setVisibility(View.VISIBLE);
                    break;
                case DIALOG_DOWNLOADING_SUCCESS:
                    // For states 3 and 4, imageView is pointed at that state's image view, so
                    // setImage below draws the stored drawable there.
                    imageView = animator.findViewById(R.id.dialog_statedialog_state3);
                    messageView = animator.findViewById(R.id.dialog_statedialog_state3_message);
                    imageView.setVisibility(View.VISIBLE);
                    messageView.setVisibility(View.VISIBLE);
                    break;
                case DIALOG_DOWNLOADING_READY:
                    imageView = animator.findViewById(R.id.dialog_statedialog_state4);
                    titleView = animator.findViewById(R.id.dialog_statedialog_state4_title);
                    messageView = animator.findViewById(R.id.dialog_statedialog_state4_message);
                    imageView.setVisibility(View.VISIBLE);
                    messageView.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.VISIBLE);
                    break;
            }

            // The setters run after the views are chosen, so the stored text, title, image and
            // button mode land in the current state's views. setCancelable reapplies the stored
            // flag to the DialogFragment.
            setText(text);
            setTitle(title);
            setImage(image);
            setButton(button);
            setCancelable(cancelable);
            // Example: showState(DIALOG_DOWNLOADING_ERROR) shows the state2 title and message and
            // displays child 2.
            animator.setDisplayedChild(s);
        }
    }

    /**
     * 状態による表示を制御
     * @param b int ボタン
     */
    public void setButton(int b) {
        // Before onCreateDialog has looked up the buttons, the call returns without storing b, so
        // the mode already in the field is kept.
        if (secondaryButton == null || primaryButton == null) {
            return;
        }

        this.button = b;

        if (b == BUTTON_2) {
            secondaryButton.setVisibility(View.VISIBLE);
            primaryButton.setVisibility(View.VISIBLE);
        } else if (b == BUTTON_1) {
            secondaryButton.setVisibility(View.GONE);
            primaryButton.setVisibility(View.VISIBLE);
        } else {
            secondaryButton.setVisibility(View.GONE);
            primaryButton.setVisibility(View.GONE);
        }
    }

    /**
     * ボタンのテキストを変更する
     * @param text String 表示する文章
     */
    public void setButtonText(String text) {
        // buttonText is kept only in this field, not in the saved Bundle. onCreateDialog applies
        // it when it was set before the dialog was built.
        this.buttonText = text;
        if (primaryButton != null) {
            primaryButton.setText(text);
        }
    }

    /**
     * ダイアログに表示されている画像を変更する
     * @param drawable int ドローアブル
     */
    public void setImage(int drawable) {
        this.image = drawable;
        // 0, the default when no image was given, and negative values are ignored and leave the
        // image view as it was.
        if (imageView != null && drawable > 0) {
            imageView.setImageResource(drawable);
        }
    }

    /**
     * ダイアログに表示されているテキストを変更する
     * @param text String 表示する文章
     */
    public void setText(String text) {
        this.text = text;
        if (messageView != null) {
            messageView.setText(text);
        }
    }

    /**
     * ダイアログに表示されているタイトルを変更する
     * @param title String タイトル
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment is preferred over the activity. When neither implements the
        // interface, a listener set earlier with setListener is kept.
        if (getParentFragment() instanceof StateDialogListener) {
            listener = (StateDialogListener) getParentFragment();
        } else if (getActivity() instanceof StateDialogListener) {
            listener = (StateDialogListener) getActivity();
        } else {
            NewsLog.logInfo(getClass().getSimpleName(), "The StateDialogListener is not implemented");
        }
    }

    @Override
    public void onClick(View view) {
        // With a listener present, the dialog stays open and closing it is left to the listener.
        if (listener != null) {
            // The view held in primaryButton (id button2) reports onPrimaryClick; any other
            // clicked view, the secondaryButton, reports onSecondaryClick.
            if (view.getId() == R.id.dialog_statedialog_button2) {
                listener.onPrimaryClick(this.state, this.button);
            } else {
                listener.onSecondaryClick(this.state, this.button);
            }
        } else {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_state_dialog, null, false);

        // The buttons and the animator must be looked up before showState runs, since it reads
        // animator directly and setButton returns early while the buttons are null.
        primaryButton = view.findViewById(R.id.dialog_statedialog_button2);
        primaryButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(this.buttonText)) {
            primaryButton.setText(this.buttonText);
        }

        secondaryButton = view.findViewById(R.id.dialog_statedialog_button1);
        secondaryButton.setOnClickListener(this);

        animator = view.findViewById(R.id.dialog_statedialog_state);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.BaseDialog);
        builder.setView(view);

        // Saved state is preferred over the arguments, so changes made through the setters after
        // creation, such as a new state or text, survive recreation.
        readArguments(savedInstanceState != null ? savedInstanceState : getArguments());
        showState(state);

        AlertDialog dialog = builder.create();
        // Touches outside never cancel, whatever cancelable is; the back key still follows
        // setCancelable.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the dialog from holding the old activity or parent
        // fragment. A later onDismiss then notifies nobody.
        listener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Written under the same keys as the arguments, so readArguments can read either
            // Bundle in onCreateDialog.
            writeArguments(outState, state, text, title, image, cancelable, button);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Stored so onSaveInstanceState keeps it and showState reapplies it.
        this.cancelable = cancelable;
    }

    public void setListener(StateDialogListener l) {
        this.listener = l;
    }

    /**
     * Builds a fragment from state, text, button mode and cancelability only. Title and image are
     * left out of the Bundle and are read back as null and 0.
     */
    public static class StateDialogBuilder {
        private Bundle args;

        public StateDialogBuilder() {
            args = new Bundle();
        }

        public StateDialogFragment build() {
            StateDialogFragment fragment = new StateDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public StateDialogBuilder withButton(int button) {
            args.putInt(ARGS_DIALOG_BUTTON, button);
            return this;
        }

        public StateDialogBuilder withCancelable(boolean cancelable) {
            args.putBoolean(ARGS_DIALOG_CANCELABLE, cancelable);
            return this;
        }

        public StateDialogBuilder withState(int state) {
            args.putInt(ARGS_DIALOG_STATE, state);
            return this;
        }

        public StateDialogBuilder withText(String text) {
            args.putString(ARGS_DIALOG_TEXT, text);
            return this;
        }
    }
}
