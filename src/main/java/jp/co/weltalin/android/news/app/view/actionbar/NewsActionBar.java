/*
 * Makes a vertical bar that holds a Toolbar and an optional tab fragment, and turns touch events
 * from the content views into either pull-to-refresh or hiding the bar on scroll. onTouch follows
 * each gesture through TouchState. A downward drag that starts at the top of the list becomes a
 * pull (pullWithTouch). A mostly vertical drag becomes a scroll (scrollWithTouch), which moves the
 * bar through the parent NewsActionBarScrollableLayout. A finished pull calls the RefreshListener.
 * The caller then drives startLoading, setProgressLoading and stopLoading, and onDraw paints the
 * progress. onPageSelected syncs the tab selection and, if enabled, cycles the bar, status bar and
 * tab colours.
 */
package jp.co.weltalin.android.news.app.view.actionbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.application.NewsApplication;
import jp.co.weltalin.android.news.app.view.pager.PageChangeListener;
import jp.co.weltalin.android.news.core.listener.DragTouchListener;
import jp.co.weltalin.android.news.core.util.TimeFormatter;

public class NewsActionBar extends LinearLayout implements PageChangeListener, DragTouchListener {
	/**
	 * Fill colour of the loading-progress rectangle painted by onDraw through fillPaint.
	 */
	private static final int SHADOW_COLOR = Color.parseColor("#19000000");
	private Toolbar toolbar = null;
	private ImageView titleLogo = null;
	private PullRefreshHeader pullHeader = null;
	private Fragment tabFragment = null;
	private TabCallback tabCallback = null;
	private NewsActionBarScrollableLayout parentLayout = null;
	private Window window = null;

	/**
	 * 0 means no tab container is set, and attachTabFragment then returns null.
	 */
	private int tabContainerId = 0;
	private int tabHeight = 0;
	/**
	 * Colours cycled by page position; only read while colorChangeEnabled is true.
	 */
	private List<Integer> colors = null;
	private boolean colorChangeEnabled = false;
	private boolean hideScrollEnabled = false;
	private boolean pullToRefreshEnabled = false;

	/**
	 * Gesture phase: NONE ignores events, DOWN waits to classify the drag, ACTION is pulling or
	 * scrolling, PULL_STAY means the pull has passed the refresh threshold.
	 */
	private TouchState touchState = TouchState.NONE;
	/**
	 * Down time of the gesture being tracked; a different value on an incoming event marks a new
	 * gesture.
	 */
	private long downTime = 0;
	private int downY = 0;
	private int downX = 0;
	private int lastY = 0;
	private boolean atTop = false;
	/**
	 * Within ACTION/PULL_STAY, true selects pull-to-refresh handling and false selects
	 * scroll-to-hide.
	 */
	private boolean actionStarted = false;
	/**
	 * Pull distance, in pixels, that matches 151% on the progress scale; set to a third of the
	 * screen height by updateThreshold.
	 */
	private float pullUnit = 0;
	/**
	 * Last string resource sent to the header, so repeated moves don't reset the same text.
	 */
	private int textState = 0;
	private boolean loading = false;
	/**
	 * Percentage (0–100) of the bar width covered by the loading rectangle.
	 */
	private int progress = 0;
	private Paint fillPaint = null;
	private Paint overlayPaint = null;
	private RefreshListener refreshListener = null;

	public NewsActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	public NewsActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public NewsActionBar(Context context) {
		super(context);
		init(context, null, 0);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		final int backgroundColor;
		final int containerHeight;
		if (null != attrs) {
			final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NewsActionBar);
			backgroundColor = a.getColor(R.styleable.NewsActionBar_background_color, Color.TRANSPARENT);
			// Without the attribute, the pull header height falls back to the pull_header_height
			// dimension.
			containerHeight = a.getDimensionPixelOffset(R.styleable.NewsActionBar_container_height, getResources().getDimensionPixelOffset(R.dimen.pull_header_height));
			tabContainerId = a.getResourceId(R.styleable.NewsActionBar_tab_container_id, 0);
			tabHeight = a.getDimensionPixelOffset(R.styleable.NewsActionBar_tab_height, ViewGroup.LayoutParams.WRAP_CONTENT);
			a.recycle();
		} else {
			backgroundColor = Color.TRANSPARENT;
			containerHeight = getResources().getDimensionPixelOffset(R.dimen.pull_header_height);
			tabContainerId = 0;
			tabHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(backgroundColor);
		// In the layout editor only the orientation and background are applied; the window,
		// toolbar and header are set up at run time only.
		if (!isInEditMode()){
			this.setNotificationBarColor(backgroundColor);

			// Inflated with attachToRoot false and then added, so the toolbar becomes a direct
			// child of this bar.
			toolbar = (Toolbar) LayoutInflater.from(context).inflate(R.layout.layout_action_bar, this, false);
			this.addView(toolbar);

			// Header sized to containerHeight; animateSwap fades between it and the toolbar.
			pullHeader = new PullRefreshHeader(context);
			LayoutParams pullParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, containerHeight);
			pullHeader.setLayoutParams(pullParams);
			pullHeader.setTextLatestUpdate(TimeFormatter.getLatestUpdateText(context));

			// 画面の高さを計算しておく
			updateThreshold();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!pullToRefreshEnabled) {
			return;
		}
		// overlayPaint exists only when pull-to-refresh was enabled on API 16 or higher, so
		// nothing is painted otherwise. Example: progress 40 on a 1080 px wide bar gives a
		// rectangle 432 px wide, blended with OVERLAY mode in its own layer.
		if (loading && null != overlayPaint) {
			float w = getWidth() * (progress / 100f);
			canvas.saveLayer(null, overlayPaint, Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			canvas.drawRect(0, 0, w, getHeight(), fillPaint);
			canvas.restore();
		}
	}

	/*
	 * 画面回転時に値を更新する
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Screen height changes on rotation, so pullUnit must be recomputed or the pull threshold
		// would stay tied to the old orientation.
		updateThreshold();
	}

	/*
	 * getter,setter
	 */
	public Toolbar getToolbar() {
		return toolbar;
	}

	public Fragment getTabFragment() {
		return tabFragment;
	}

	public void setOnRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

	/*
	 * public
	 */
	public Fragment attachTabFragment(FragmentActivity fragmentManager, Class<? extends TabCallback> tabFragmentClass, Bundle args) {
		Fragment result = null;
		// Returns null when no container id is configured, or when a view with that id already
		// exists, so a second call adds no second container.
		if (tabContainerId == 0 || findViewById(tabContainerId) != null) {
			return result;
		}

		// コンテナの作成
		FrameLayout container = new FrameLayout(getContext());
		container.setId(tabContainerId);

		// サイズの設定
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabHeight);
		container.setLayoutParams(params);
		addView(container);

		// フラグメントをセットする
		tabFragment = Fragment.instantiate(fragmentManager, tabFragmentClass.getName(), args);
		tabCallback = (TabCallback) tabFragment;

		FragmentTransaction transaction = fragmentManager.getSupportFragmentManager().beginTransaction();
		// The fragment is tagged "fragment_tab" in the activity's support fragment manager.
		transaction.replace(tabContainerId, tabFragment, "fragment_tab");
		transaction.commit();

		return tabFragment;
	}

	public void setColorChangeEnabled(boolean enabled) {
		colorChangeEnabled = enabled;

		if (enabled) {
			// ページごとに切り替える色
			int k0 = getResources().getColor(R.color.baseball_k0);
			int mt1 = getResources().getColor(R.color.baseball_mt1);
			int th2 = getResources().getColor(R.color.baseball_th2);
			int tigers = getResources().getColor(R.color.baseball_tigers);
			int buffaloes = getResources().getColor(R.color.baseball_buffaloes);
			// Eight entries that run out and back through the palette; onPageSelected picks
			// position % 8, so page 9 gets index 1 (mt1).
			colors = new ArrayList<>(Arrays.asList(k0, mt1, th2, tigers, buffaloes, tigers, th2, mt1));
		} else {
			if (null != colors) {
				// Cleared rather than nulled; onPageSelected won't read it while the flag is
				// false.
				colors.clear();
			}
		}
	}

	public void setHideScrollEnabled(boolean enabled) {
		hideScrollEnabled = enabled;
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		pullToRefreshEnabled = enabled;
		// The overlay paints are built only above API 15; below that, onDraw finds overlayPaint
		// null and draws no progress.
		if (pullToRefreshEnabled && (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)) {
			overlayPaint = new Paint();
			overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
			fillPaint = new Paint();
			fillPaint.setAntiAlias(true);
			fillPaint.setColor(SHADOW_COLOR);
		}
	}

	public void applyAppColor() {
		Context context = null;
		if (null != getContext()) {
			context = getContext().getApplicationContext();
		}

		if (context instanceof NewsApplication) {
			int color = ((NewsApplication) context).getActionBarColor();
			// A stored colour of 0 counts as unset and leaves the current colours as they are.
			if (color != 0) {
				setBackgroundColor(color);
				setNotificationBarColor(color);
			}
		}
	}

	public void setTitleLogo(boolean enable) {
		// アイコンの削除
		if (null != titleLogo) {
			toolbar.removeView(titleLogo);
		}

		if (enable) {
			// サイズの取得
			int width = getResources().getDimensionPixelSize(R.dimen.app_icon_width);
			int height = getResources().getDimensionPixelSize(R.dimen.app_icon_height);

			titleLogo = new ImageView(getContext());

			Toolbar.LayoutParams toolbarIconParams = new Toolbar.LayoutParams(width, height);

			toolbarIconParams.gravity = Gravity.CENTER_VERTICAL;

			titleLogo.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_icon));
			titleLogo.setLayoutParams(toolbarIconParams);
			toolbar.addView(titleLogo);
		}
	}

	public void setExtra(boolean enable) {
		if (tabFragment instanceof TabCallback) {
			((TabCallback) tabFragment).setExtra(enable);
		}
	}

	/**
	 * タブカラーに任意の色を設定する
	 */
	public void setColor(int color) {
		this.setBackgroundColor(color);
	}

	/**
	 * タブカラーを取得する
	 */
	public int getColor() {
		// Expects the background to be a ColorDrawable, as set by setBackgroundColor in init,
		// setColor and the colour-change paths; another background type would fail this cast.
		return ((ColorDrawable) this.getBackground()).getColor();
	}

	/**
	 * API Level 21以降で有効。ステータスバーに対して色を設定する
	 */
	@TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
	public void setNotificationBarColor(int color) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			// The window is looked up once and cached; the context must be an Activity for the
			// cast.
			if (null == window) {
				window = ((Activity) getContext()).getWindow();
			}
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
		}
	}

	public void startLoading() {
		// Guard so that repeated refresh requests don't restart the header swap.
		if (loading) {
			// ローディング中の場合は何もしない
			return;
		}

		setTextState(R.string.txt_pull_refresh_loading);
		pullHeader.setTextLatestUpdate(TimeFormatter.getLatestUpdateText(getContext()));
		animateSwap(true);
		pullHeader.setLoading(true);
		loading = true;
	}

	public void setProgressLoading(int progress) {
		// Values are ignored unless loading; onDraw treats them as a percentage of the width.
		if (loading) {
			this.progress = progress;
			invalidate();
		}
	}

	public void stopLoading() {
		// Touch state is cleared and the toolbar is swapped back even when no load was running.
		resetTouchState();

		animateSwap(false);
		if (loading) {
			progress = 100;
			invalidate();
			pullHeader.setTextLatestUpdate(TimeFormatter.getLatestUpdateText(getContext()));
			pullHeader.setLoading(false);
			loading = false;
			// With loading now false, onDraw paints no rectangle on the next pass, so the progress
			// bar disappears.
			progress = 0;
			postInvalidate();
		}
	}

	public void collapseIfExpanded() {
		if (null != parentLayout) {
			if (parentLayout.isExpanded()) {
				parentLayout.animateCollapse(null);
			}
		}
	}

	public void refreshTab() {
		if (tabFragment instanceof TabCallback) {
			((TabCallback) tabFragment).refresh();
		}
	}

	/*
	 * inner
	 */
	void setParentLayout(NewsActionBarScrollableLayout parent) {
		// Called by NewsActionBarScrollableLayout when it inflates; until then scrolling and
		// collapsing do nothing or rely on this being set.
		this.parentLayout = parent;
	}

	/*
	 * callback
	 */
	@Override
	public void onPageSelected(int position) {
		// Page changes are ignored until attachTabFragment has provided a tab callback.
		if (null == tabCallback) {
			return;
		}

		if (colorChangeEnabled) {
			int colorPos = position % colors.size();
			int color = colors.get(colorPos);
			this.setBackgroundColor(color);
			setNotificationBarColor(color);
			tabCallback.setTabColor(color);

			// Saves the colour in the application so applyAppColor can restore it on other
			// screens.
			Context context = getContext().getApplicationContext();
			if (context instanceof NewsApplication) {
				((NewsApplication) context).setActionBarColor(color);
			}
		}
		tabCallback.selectTab(position);
		// Switching pages also brings a partly or fully shown bar into the collapse animation.
		if (null != parentLayout && parentLayout.isExpanded()) {
			parentLayout.animateCollapse(null);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onTouch(View v, int visibility, MotionEvent ev) {
		// Gesture detection uses raw screen coordinates; pull distance later uses the view-local
		// ev.getY().
		final int y = (int) ev.getRawY();
		final int x = (int) ev.getRawX();

		// ListViewの一番上かどうか
		if (v instanceof ListView) {
			ListView tmp = (ListView) v;
			atTop = (tmp.getFirstVisiblePosition() == 0);
		} else {
			atTop = true;
		}

		// The first event of a gesture only records its origin and enters DOWN; later events of
		// the same gesture go through the switch.
		if (downTime != ev.getDownTime()) {
			downTime = ev.getDownTime();
			touchState = TouchState.DOWN;
			downY = y;
			downX = x;
		} else {
			switch (touchState) {
				case NONE:
					break;
				case ACTION:
				case PULL_STAY:
					// Each mode runs only if its feature is enabled; otherwise ACTION events are
					// dropped until the gesture ends.
					if (actionStarted && pullToRefreshEnabled) {
						pullWithTouch(y, ev);
					} else if (!actionStarted && hideScrollEnabled) {
						scrollWithTouch(y, ev);
					}
					break;
				case DOWN:
					// pullが始まるかどうか判定する
					final int action = ev.getAction();
					// The gesture ended before it was classified; if the toolbar is hidden and
					// nothing is loading, the toolbar is swapped back.
					if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE || action == MotionEvent.ACTION_UP) {
						touchState = TouchState.NONE;
						// Toolbarが表示されていない場合は元に戻す
						if (!toolbar.isShown() && !loading) {
							animateSwap(false);
						}
					} else {
						// 下方向、かつTop時のみ
						if (downY < y && atTop && getTranslationY() >= 0 && visibility == 0 && !loading) {
							// 一度始まったらtrueに変える
							actionStarted = true;
							// A pull starts only when the finger moves down, the list is at its
							// top, the bar is not translated up, visibility is 0 (VISIBLE) and no
							// load is running.
							touchState = TouchState.ACTION;
							setTextState(R.string.txt_pull_down);
							// Re-based to the view-local Y because pullWithTouch measures the pull
							// with ev.getY().
							downY = (int) ev.getY();
							pullHeader.setLoading(false);
							animateSwap(true);
							pullHeader.setTextLatestUpdate(TimeFormatter.getLatestUpdateText(getContext()));
						} else if (Math.abs(downY - y) > 50 && Math.abs(downX - x) < 50) {
							// Scroll mode needs more than 50 px of vertical travel with under 50
							// px of horizontal drift. Example: down at (200, 300) and now at (210,
							// 360) qualifies, and lastY becomes the base for the deltas.
							downY = y;
							lastY = y;
							touchState = TouchState.ACTION;
						}
					}
				// DOWN falls through to default, which only breaks.
				default:
					break;
			}
		}
	}

	private void scrollWithTouch(int y, MotionEvent ev) {
		final int action = ev.getAction();

		switch (action) {
			case MotionEvent.ACTION_MOVE:
				if (touchState == TouchState.ACTION) {
					// Example: lastY 500 and y 480 give −20, which moves the bar up by 20 px;
					// downward deltas move it only when the list is at the top.
					int amount = y - lastY;
					if (amount < 0 || (amount > 0 && atTop)) {

						// 一番上でない場合はスクロールしない
						parentLayout.setTransition(amount);
					}
					lastY = y;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_UP:
				resetTouchState();
				// On release, the parent settles a half-hidden bar fully open or fully closed.
				parentLayout.animateSnap(null);
				break;
		}
	}

	private void pullWithTouch(int y, MotionEvent ev) {
		int action = ev.getAction();
		// マルチタッチされた場合はキャンセルとする
		if (ev.getPointerCount() > 1) {
			// A second finger turns the event into a cancel, ending the pull without a refresh.
			action = MotionEvent.ACTION_CANCEL;
		}

		switch (action) {
			case MotionEvent.ACTION_MOVE:
				float amount = ev.getY() - downY;

				if (amount > 0) {

					// 引っ張った量の割合(%)
					final int rectY = (int) (amount * 1.51f / pullUnit * 100);
					// Example: on a 1920 px screen pullUnit is 640; a 300 px pull gives 300 × 1.51
					// / 640 × 100 = 70 (still pulling), and about 424 px reaches 100, which
					// switches to the release state.
					if (rectY < 100) {
						pullHeader.setPullProgress(rectY);
						pullHeader.setReadyToRefresh(false);
						setTextState(R.string.txt_pull_down);
						touchState = TouchState.ACTION;
					} else {
						pullHeader.setPullProgress(100);
						pullHeader.setReadyToRefresh(true);
						setTextState(R.string.txt_pull_release);
						touchState = TouchState.PULL_STAY;
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_UP:
				// リリースした時に引っ張っていたら更新
				if (touchState == TouchState.PULL_STAY && action == MotionEvent.ACTION_UP) {
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				} else {
					animateSwap(false);
				}
				resetTouchState();
				break;
		}
	}

	private final void setTextState(int stringResId) {
		// Sends the text to the header only when it changes.
		if (textState != stringResId) {
			pullHeader.setTextState(stringResId);
			textState = stringResId;
		}
	}

	private final void updateThreshold() {
		Point size = new Point();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
		// The integer division happens before conversion, so a 1920 px height gives 640.
		pullUnit = size.y / 3;
	}

	/**
	 * downTime is kept, so the remaining events of the same gesture land in NONE and are ignored.
	 */
	private void resetTouchState() {
		touchState = TouchState.NONE;
		actionStarted = false;
		downY = 0;
		lastY = 0;
	}

	private void animateSwap(boolean showPullIface) {
		final Animation finishAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.simple_fade_out);
		Animation swapAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.simple_fade_in);

		final View showView;
		final View hideView;
		// When showPullIface is true the toolbar receives the fade-in and the header is passed as
		// the other view; when false the roles are reversed. ViewSwapAnimationListener gets both
		// views and the fade-out.
		if (showPullIface) {
			showView = toolbar;
			hideView = pullHeader;
		} else {
			showView = pullHeader;
			hideView = toolbar;
		}
		// Clears any leftover animation on both views, so a swap made during a running one starts
		// clean.
		showView.setAnimation(null);
		hideView.setAnimation(null);
		swapAnimation.setAnimationListener(new ViewSwapAnimationListener(this, showView, hideView, finishAnimation));
		showView.startAnimation(swapAnimation);
	}
}
