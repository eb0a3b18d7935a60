/*
 * Hosts any fragment class named in its intent. The nested Builder fills that intent with the
 * class name, fragment arguments, transition animations, a home-up flag and an optional done
 * intent. onCreate creates the fragment by class name and tags it with the activity's simple class
 * name, and up and back use that tag to ask the fragment, through ActivityEventListener, whether
 * to stay. finish starts the done intent, if there is one, before closing and applies the
 * configured animations.
 */
package jp.co.weltalin.android.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.AnimRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import jp.co.weltalin.android.customlog.R;
import jp.co.weltalin.android.news.libs.action.ActivityEventListener;
import jp.co.weltalin.android.news.libs.settings.model.OrientationSetting;
import jp.co.weltalin.android.news.libs.tools.NewsLog;

import activity.BaseActivity;

public class GeneralActivity extends BaseActivity {
    /**
     * Extra keys shared between the Builder, which writes them, and the activity, which reads
     * them.
     */
    private static final String GENERAL_FRAGMENT_NAME_KEY = "general_fragment_name";
    private static final String GENERAL_FRAGMENT_BUNDLE_KEY = "general_fragment_bundle";
    private static final String GENERAL_DONE_INTENT_KEY = "general_done";
    private static final String ENTER_ANIMATION_KEY = "general_fragment_enter_animation";
    private static final String EXIT_ANIMATION_KEY = "general_fragment_exit_animation";

    private static final String KEY_CAN_HOME_UP = "key_can_home_up";

    /**
     * Read in onCreate with CLEAR_TOP added, then started by finish. Any path that calls finish,
     * including back and a disallowed home-up, therefore launches it.
     */
    private Intent doneIntent;

    /**
     * A missing extra reads as 0. The custom pair is applied when at least one id is non-zero;
     * with both at 0 the default transition stays.
     */
    private void applyTransitionAnimation() {
        Intent intent = getIntent();
        if (intent != null) {
            int enterAnimId = intent.getIntExtra(ENTER_ANIMATION_KEY, 0);
            int exitAnimId = intent.getIntExtra(EXIT_ANIMATION_KEY, 0);

            if (enterAnimId == 0 && exitAnimId == 0) {
                // do nothing
            } else {
                overridePendingTransition(enterAnimId, exitAnimId);
            }
        }
    }

    /**
     * Home-up defaults to allowed when the extra is absent. When it is disallowed, finish is
     * called instead, which still starts any done intent.
     */
    @Override
    public void performHomeUp() {
        Intent intent = getIntent();
        boolean canHomeUp = intent.getBooleanExtra(KEY_CAN_HOME_UP, true);
        if (canHomeUp) {
            super.performHomeUp();
            applyTransitionAnimation();
        } else {
            finish();
        }
    }

    /**
     * Returns the fragment's isLoggedIn answer when it implements ActivityEventListener, and false
     * otherwise.
     */
    @Override
    protected boolean shouldOverrideUp() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(getClass().getSimpleName());
        if (fragment instanceof ActivityEventListener) {
            return ((ActivityEventListener) fragment).isLoggedIn();
        }
        return false;
    }

    @Override
    public void finish() {
        // The done intent is started before this activity finishes. The animation override follows
        // super.finish because overridePendingTransition affects the transition just requested.
        if (doneIntent != null) {
            startActivity(doneIntent);
        }
        super.finish();
        applyTransitionAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_general);

        // ツールバー
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        applyToolbarColor(toolbar);
        applyStatusBarColor();

        Intent intent = getIntent();
        String fragmentTag = intent.getStringExtra(GENERAL_FRAGMENT_NAME_KEY);
        Bundle fragmentArguments = intent.getBundleExtra(GENERAL_FRAGMENT_BUNDLE_KEY);

        // A class name that can't be instantiated is logged, and the container is left empty
        // instead of crashing.
        try {
            Fragment fragment = Fragment.instantiate(this, fragmentTag, fragmentArguments);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_general_contents, fragment, getClass().getSimpleName());
            transaction.commit();
        } catch (Exception e) {
            NewsLog.logException(e);
        }

        doneIntent = intent.getParcelableExtra(GENERAL_DONE_INTENT_KEY);
        if (doneIntent != null) {
            // CLEAR_TOP is added to the caller's flags, so starting it clears activities above an
            // existing instance of the target in the task.
            final int newFlags = doneIntent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP;
            doneIntent.setFlags(newFlags);
        }

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back is ignored while the fragment reports isActivityVisible as true; in every
                // other case the activity finishes, which also starts any done intent.
                final Fragment fragment = getSupportFragmentManager().findFragmentByTag(GeneralActivity.this.getClass().getSimpleName());
                if (fragment instanceof ActivityEventListener) {
                    if (((ActivityEventListener) fragment).isActivityVisible()) {
                        return;
                    }
                }

                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setRequestedOrientation(new OrientationSetting(getApplicationContext()).getNormalizedOrientation());
    }

    /**
     * Builds the intent that starts GeneralActivity. The constructor rejects any class that
     * doesn't implement ActivityEventListener with IllegalArgumentException.
     */
    public static class Builder {
        private final Context context;
        private final Intent intent;

        public Builder(@NonNull Context context, @NonNull Class intentClass) {
            if (!ActivityEventListener.class.isAssignableFrom(intentClass)) {
                throw new IllegalArgumentException("Invalid Arguments: fragment class");
            }

            this.context = context;
            intent = new Intent();

            intent.setClass(context, GeneralActivity.class);
            intent.putExtra(GeneralActivity.GENERAL_FRAGMENT_NAME_KEY, intentClass.getName());
        }

        /**
         * Both ids are stored and used on up and on finish; passing 0 for both keeps the default
         * transition.
         */
        public Builder setAnimations(@AnimRes int enterAnim, @AnimRes int exitAnim) {
            intent.putExtra(GeneralActivity.ENTER_ANIMATION_KEY, enterAnim);
            intent.putExtra(GeneralActivity.EXIT_ANIMATION_KEY, exitAnim);
            return this;
        }

        /**
         * Returns the same intent object the builder keeps changing, not a copy.
         */
        public Intent build() {
            return intent;
        }

        /**
         * Replaces every flag on the intent rather than adding to them.
         */
        public Builder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        /**
         * Passing false makes up finish the activity instead of navigating.
         */
        public Builder setCanHomeUp(boolean canHomeUp) {
            intent.putExtra(KEY_CAN_HOME_UP, canHomeUp);
            return this;
        }

        /**
         * Stored as a Parcelable extra and started when the activity finishes.
         */
        public Builder setDoneIntent(Intent doneIntent) {
            intent.putExtra(GENERAL_DONE_INTENT_KEY, doneIntent);
            return this;
        }

        public Builder setFragmentArguments(Bundle args) {
            intent.putExtra(GENERAL_FRAGMENT_BUNDLE_KEY, args);
            return this;
        }

        /**
         * Starts the intent with the context given to the constructor.
         */
        public void start() {
            context.startActivity(intent);
        }
    }
}
