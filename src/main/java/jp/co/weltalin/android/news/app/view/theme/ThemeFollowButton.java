/*
 * A follow/unfollow toggle for one ThemeItem, built in code as a FrameLayout that holds a label
 * and a hidden loading overlay with a spinning icon. setTheme must be called before a logged-in
 * click, because it creates the FollowRequest that onClick uses. A click notifies the
 * OnFollowListener and starts login if the user is logged out. Otherwise it shows the loading
 * overlay and sends follow or unfollow based on the current state. The request's callback is built
 * with this button and the item. updateFollowState clears loading and re-enables the button, and
 * disableTemporarily disables it for three seconds through the Handler and resetRunnable.
 */
package jp.co.weltalin.android.news.app.view.theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.core.login.LoginHelper;
import jp.co.weltalin.android.news.core.login.YConnectListener;
import jp.co.weltalin.android.news.core.theme.model.ThemeItem;
import jp.co.weltalin.android.news.core.theme.request.FollowRequest;
import jp.co.weltalin.android.news.core.theme.request.FollowRequestListener;

public class ThemeFollowButton extends FrameLayout implements View.OnClickListener {
    /** テーマアイテム */
    private ThemeItem theme;
    /** 回転用アイコン */
    private ImageView iconView = null;
    /** ローディング中に表示するビュー */
    private FrameLayout loadingContainer = null;
    /** ラベル */
    TextView label = null;
    /** ハンドラ */
    private Handler handler = new Handler();
    /** フォローリクエスト */
    private FollowRequest followRequest = null;

    // フォロー状態の通知用リスナ
    private OnFollowListener followListener = null;

    // ログイン用リスナ
    private YConnectListener yConnectListener = null;
    /** フォロー状態 */
    private boolean following = false;
    /** テキストモード */
    private boolean textMode = false;
    /** リセット用のRunnable */
    private Runnable resetRunnable = new FollowResetRunnable(this);

    public ThemeFollowButton(Context context) {
        super(context);
        initView(context, null);
    }

    public ThemeFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ThemeFollowButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * レイアウトの初期化処理
     *
     * @param context
     * @param attrs
     */
    private void initView(Context context, AttributeSet attrs) {
        // The follow attribute only chooses the starting icon; the following field stays false
        // until setTheme runs.
        boolean follow = false;
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeFollowButton);
            textMode = typedArray.getBoolean(R.styleable.ThemeFollowButton_theme_follow_text, false);
            follow = typedArray.getBoolean(R.styleable.ThemeFollowButton_theme_follow, false);
            typedArray.recycle();
        }

        final float density = context.getResources().getDisplayMetrics().density;

        // Loadingアイコン作成
        final FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                (int) (density * 16), (int) (density * 16));
        iconParams.gravity = Gravity.CENTER;
        iconView = new ImageView(context);
        iconView.setLayoutParams(iconParams);

        iconView.setImageResource(R.drawable.loading);

        // Loading背景作成
        loadingContainer = new FrameLayout(context);
        loadingContainer.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        loadingContainer.setVisibility(GONE);
        loadingContainer.setBackgroundResource(R.drawable.uistr_style);
        // Level 0 is the not-following look; showLoading switches to level 1 while following.
        loadingContainer.getBackground().setLevel(0);

        // ラベル
        label = new TextView(context);
        final FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        textParams.gravity = Gravity.CENTER;
        label.setLayoutParams(textParams);
        label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // クリックイベント設定。ターゲットはボタン自体。
        setClickable(true);
        // The label neither clicks nor takes focus, so touches reach the FrameLayout, the only
        // registered click target.
        label.setClickable(false);
        label.setFocusable(false);

        // 選択状態の初期化
        setSelected(false);
        label.setSelected(false);

        setBackgroundResource(R.drawable.uistr_mini_pkg_style);

        loadingContainer.addView(iconView);
        if (!textMode) {
            // In icon-only mode the follow attribute picks the starting icon, and the text and
            // padding are cleared.
            if (follow) {

                label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_theme_follow_off, 0, 0, 0);
            } else {

                label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_theme_follow_on, 0, 0, 0);
            }
            label.setPadding(0, 0, 0, 0);
            label.setText(null);

        } else {

            // Text mode starts with the follow label; updateFollowState later changes the text and
            // padding.
            label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_theme_follow_off, 0, 0, 0);
            label.setCompoundDrawablePadding((int) (10 * density));
            label.setText(R.string.theme_follow);
            label.setTextColor(getResources().getColorStateList(R.color.color_txt_style_theme_follow_button));
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.theme_follow_text_size));
        }

        addView(loadingContainer);
        addView(label);

        // Registers through super because this class's own setOnClickListener always throws.
        super.setOnClickListener(this);
    }

    /**
     * テーマのセット
     * @param theme
     */
    public void setTheme(final ThemeItem theme) {
        this.theme = theme;
        // An earlier request is cancelled before a new one is bound to this theme's id and
        // callback; theme must not be null.
        if (null != followRequest) {
            followRequest.cancel();
        }
        updateFollowState(theme.isFollow());
        followRequest = new FollowRequest(getContext(), theme.getId(), createFollowCallback(theme));
    }

    /**
     * フォロー状態を更新する
     * @param state
     */
    private void updateFollowState(boolean state) {

        // Loading状態なら解除する
        if (loadingContainer.getVisibility() == VISIBLE) {
            // Any visible loading overlay is hidden before the new state is shown.
            hideLoading();
        }

        // 有効化
        resetEnabled();

        following = state;
        // The label's and the button's selected states follow the state, so state-list drawables
        // and colors switch with it.
        label.setSelected(following);
        setSelected(following);

        if (textMode) {
            label.setText(following ? R.string.theme_following : R.string.theme_follow);

            final float density = getContext().getResources().getDisplayMetrics().density;
            // Example at density 3: following gives 72px right padding and 60px drawable padding;
            // not following gives 0 and 30px.
            label.setPadding(0, 0, following ? (int) (24 * density) : 0, 0);
            label.setCompoundDrawablePadding(following ? (int) (20 * density) : (int) (10 * density));
        }
    }

    /**
     * フォローの状態を取得する
     *
     * @return
     */
    public boolean isFollowing() {
        return following;
    }

    /**
     * Loading状態にする
     */
    public void showLoading() {
        resetEnabled();
        // The icon and background level are chosen from the state being left: the unloading icon
        // and level 1 while following.
        iconView.setImageResource(following ? R.drawable.unloading : R.drawable.loading);
        loadingContainer.getBackground().setLevel(following ? 1 : 0);

        label.setVisibility(GONE);
        loadingContainer.setVisibility(VISIBLE);
        iconView.setAnimation(createRotateAnimation());
    }

    /**
     * Loading状態を解除する
     */
    public void hideLoading() {
        label.setVisibility(VISIBLE);
        loadingContainer.setVisibility(GONE);

        iconView.clearAnimation();
    }

    /**
     * 無効化処理
     */
    public void disableTemporarily() {
        // Loading状態の場合は解除する
        if (loadingContainer.getVisibility() == VISIBLE) {
            hideLoading();
        }
        label.setEnabled(false);
        setEnabled(false);
        // 3秒後に有効化
        handler.postDelayed(resetRunnable, 3000L);
    }

    /**
     * 有効状態にリセットする
     */
    public void resetEnabled() {
        if (null != handler) {
            // 保留中のリセット処理を取り消す
            handler.removeCallbacks(resetRunnable);

            label.setEnabled(true);
            setEnabled(true);
        }
    }

    /**
     * クリックリスナを上書き
     *
     * @param l
     */
    @Override
    @Deprecated
    public void setOnClickListener(final OnClickListener l) {
        // Always throws; callers use setOnFollowListener, and the button keeps itself as its click
        // listener.
        throw new UnsupportedOperationException("Please use ThemeFollowButton.OnClickListener.");
    }

    /**
     * リスナーをセット
     */
    public void setOnFollowListener(final OnFollowListener listener) {
        followListener = listener;
    }

    /**
     * リスナーをセット
     */
    public void setYConnectListener(final YConnectListener listener) {
        this.yConnectListener = listener;
    }

    /**
     * 回転アニメーション
     *
     * @return
     */
    private Animation createRotateAnimation() {
        // A full turn around the view's center every 1000 ms, repeated until hideLoading clears
        // it.
        final RotateAnimation ra = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setRepeatCount(RotateAnimation.INFINITE);
        ra.setDuration(1000);
        ra.setInterpolator(new FollowRotateInterpolator(this));
        return ra;
    }

    @Override
    public void setPressed(final boolean pressed) {

        // API 15 では親ビューが押下状態のとき、押下状態を反映しない
        if (Build.VERSION.SDK_INT == 15) {
            // On API level 15 only, a press is ignored while the parent is pressed; releasing the
            // press is always passed on.
            if (pressed
                    && getParent() instanceof View
                    && ((View) getParent()).isPressed()) {
                return;
            }
        }
        super.setPressed(pressed);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any outstanding request is cancelled when the button leaves the window.
        if (null != followRequest) {
            followRequest.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // The listener hears every click, before the login check and even while loading.
        if (null != followListener) {
            followListener.onFollowClick(v, theme);
        }

        if (!LoginHelper.isLoggedIn(getContext())) {

            // ログインしていない場合はログインを開始する
            LoginHelper.login((Activity)getContext(), yConnectListener);
        } else if (loadingContainer.getVisibility() != VISIBLE) {
            // ローディング状態にして
            showLoading();
            // A visible overlay means a request is already in flight, so repeated clicks send
            // nothing. followRequest exists only after setTheme.
            if (following) {
                // フォロー状態解除
                followRequest.unfollow();
            } else {
                // フォロー状態に
                followRequest.follow();
            }
        }
    }

    /**
     * フォロー/アンフォロー処理のコールバック
     *
     * @param item
     * @return コールバック
     */
    private FollowRequestListener createFollowCallback(final ThemeItem item) {
        return new ThemeFollowCallback(this, item);
    }
}
