/*
 * Runs two full-screen system overlay windows, each holding a pager of articles, plus a smaller
 * touch-area window placed on one screen edge. Other components drive it through the static
 * helpers, which send actions to onStartCommand. Settings choose the edge and the page indices,
 * article lists feed the front adapter, and a chosen position copies one article to the back
 * adapter. onCreate connects a Wearable client and builds both overlays in setupViews, while the
 * touch view is added later, on the first enabled setting. onDestroy removes the windows, releases
 * both adapters, disconnects and broadcasts that the overlay is hidden.
 */
package jp.co.weltalin.android.news.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.io.model.Article;
import jp.co.weltalin.android.news.ui.widget.ArticleOverlayAdapter;
import jp.co.weltalin.android.news.ui.widget.ArticlePagerAdapter;
import jp.co.weltalin.android.news.ui.widget.LockableViewPager;
import jp.co.weltalin.android.news.util.DisplayUtils;
import jp.co.weltalin.android.news.util.WearSettings;

public class OverlayService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = OverlayService.class.getSimpleName();

    /**
     * With NOT_TOUCH_MODAL, touches outside a window go to the windows behind it, and
     * WATCH_OUTSIDE_TOUCH still reports them to it as ACTION_OUTSIDE. The layout flags place the
     * window in screen coordinates.
     */
    private static final int FRAME_FLAGS =
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

    /**
     * Each static helper below sets one of these actions, together with the extras that
     * onStartCommand reads for it.
     */
    public static final String ACTION_CHANGE_SETTING = "jp.co.weltalin.android.news.service.OverlayService.ACTION_CHANGE_SETTING";
    public static final String ACTION_SET_ARTICLES = "jp.co.weltalin.android.news.service.OverlayService.ACTION_SET_ARTICLES";
    public static final String ACTION_SET_CURRENT_ARTICLE = "jp.co.weltalin.android.news.service.OverlayService.ACTION_SET_CURRENT_ARTICLE";
    public static final String ACTION_INIT_OVERLAY_POSITION = "jp.co.weltalin.android.news.service.OverlayService.ACTION_INIT_OVERLAY_POSITION";

    /**
     * Reference to the service, passed as the Context to stopOverlay in applySetting.
     */
    final OverlayService self = this;
    WearSettings settings;

    /**
     * Size of the touch-area window, set in setupViews and passed to showTouchViewAt when a
     * setting is applied.
     */
    int touchAreaWidth;
    int touchAreaHeight;

    /**
     * Chosen by applySetting from the edge side. They stay 0 until the first enabled setting
     * arrives, after which defaultIndex is 1.
     */
    int defaultIndex;
    int frontIndex;
    int frontAltIndex;
    int backIndex;
    int backAltIndex;

    /**
     * Device touch slop in pixels, read from ViewConfiguration in onCreate.
     */
    int touchSlop;

    /**
     * True for launch positions 0, 1 and 2 (the left edge). It swaps the page indices and mirrors
     * the thumb.
     */
    private boolean rotated;
    int launchDisplay;

    WindowManager windowManager;

    GoogleApiClient apiClient;

    private View frontOverlay;
    private View backOverlay;

    LockableViewPager frontPager;
    LockableViewPager backPager;

    ArticlePagerAdapter frontAdapter;
    ArticleOverlayAdapter backAdapter;

    LinearLayout touchView;
    ImageView thumbView;
    /**
     * Last position given to showTouchViewAt, so that showTouchView can reuse it. It defaults to
     * 3, matching onStartCommand's fallback.
     */
    private int launchPosition;

    boolean touchEnabled;
    boolean touchActive;

    /**
     * Each static helper builds an explicit intent on the application context. If the service is
     * not running, startService creates it, so onCreate runs before onStartCommand handles the
     * action.
     */
    public static void setArticles(Context context, ArrayList<Article> articles) {
        Context applicationContext = context.getApplicationContext();
        Intent intent = new Intent(applicationContext, OverlayService.class);
        intent.setAction(ACTION_SET_ARTICLES);
        intent.putParcelableArrayListExtra("articles", articles);
        applicationContext.startService(intent);
    }

    public static void startInitOverlayPosition(Context context) {
        Context applicationContext = context.getApplicationContext();
        Intent intent = new Intent(applicationContext, OverlayService.class);
        intent.setAction(ACTION_INIT_OVERLAY_POSITION);
        applicationContext.startService(intent);
    }

    /**
     * position indexes the front adapter's list, and onStartCommand falls back to -1 when the
     * extra is missing.
     */
    public static void setCurrentArticle(Context context, int position) {
        Context applicationContext = context.getApplicationContext();
        Intent intent = new Intent(applicationContext, OverlayService.class);
        intent.setAction(ACTION_SET_CURRENT_ARTICLE);
        intent.putExtra("article_position", position);
        applicationContext.startService(intent);
    }

    public static void startWithSetting(Context context, int position, int display, boolean enabled) {
        Context applicationContext = context.getApplicationContext();
        Intent intent = new Intent(applicationContext, OverlayService.class);
        intent.setAction(ACTION_CHANGE_SETTING);
        intent.putExtra("launch_position", position);
        intent.putExtra("launch_display", display);
        intent.putExtra("launch_enabled", enabled);
        applicationContext.startService(intent);
    }

    /**
     * Stopping the service leads to onDestroy, which removes the overlay windows and broadcasts
     * the hidden action.
     */
    public static void stopOverlay(Context context) {
        Context applicationContext = context.getApplicationContext();
        applicationContext.stopService(new Intent(applicationContext, OverlayService.class));
    }

    /**
     * Sends no action, so onStartCommand does nothing. The call only creates the service and its
     * overlays if it is not already running.
     */
    public static void startOverlay(Context context) {
        Context applicationContext = context.getApplicationContext();
        applicationContext.startService(new Intent(applicationContext, OverlayService.class));
    }

    private void broadcastAction(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
    }

    /**
     * True once the back pager has left the index chosen for the current edge. For example, with a
     * left-edge setting backIndex is 2, so item 0 counts as changed.
     */
    final boolean isBackPageChanged() {
        return backPager.getCurrentItem() != backIndex;
    }

    final boolean isFrontPageChanged() {
        return frontPager.getCurrentItem() != frontIndex;
    }

    /**
     * Not bindable. It is used only as a started service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The client is built before setupViews because both adapters receive it there.
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                .build();
        apiClient.connect();

        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

        settings = new WearSettings(this);

        // windowManager must be set before setupViews, which adds the overlay windows through it.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both overlays were added in onCreate, but the touch view is added only after an enabled
        // setting, hence the parent check.
        windowManager.removeView(frontOverlay);
        windowManager.removeView(backOverlay);

        if(touchView.getParent() != null) {
            windowManager.removeView(touchView);
        }

        frontAdapter.release();
        backAdapter.release();
        apiClient.disconnect();

        // Broadcast with no extras and no target component, so any receiver registered for this
        // action gets it.
        broadcastAction("jp.co.weltalin.android.news.service.OverlayService.ACTION_OVERLAY_HIDDEN");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, which is ignored
        // here.
        if(intent != null) {
            final String action = intent.getAction();
            if (ACTION_CHANGE_SETTING.equals(action)) {
                // Missing extras default to position 3 (top right on a rectangular screen),
                // display 0 and enabled.
                int position = intent.getIntExtra("launch_position", 3);
                int display = intent.getIntExtra("launch_display", 0);
                boolean enabled = intent.getBooleanExtra("launch_enabled", true);

                applySetting(position, display, enabled);
            } else if (ACTION_SET_ARTICLES.equals(action)) {
                ArrayList<Article> articles = intent.getParcelableArrayListExtra("articles");
                frontAdapter.setArticles(articles);
            } else if(ACTION_SET_CURRENT_ARTICLE.equals(action)) {
                // Only a non-null article from the front adapter is passed on to the back adapter.
                int position = intent.getIntExtra("article_position", -1);
                Article article = frontAdapter.getArticle(position);
                if(article != null) {
                    backAdapter.setCurrentArticle(article);
                }
            } else if (ACTION_INIT_OVERLAY_POSITION.equals(action)) {
                // Jumps both pagers back, without animation, to the indices from the last applied
                // setting.
                frontPager.setCurrentItem(frontIndex, false);
                backPager.setCurrentItem(backIndex, false);
            }
        }

        return START_STICKY;
    }

    private void applySetting(int position, int display, boolean enabled) {
        // A disabled setting stops the whole service, which removes its windows.
        if(!enabled) {
            stopOverlay(self);
        } else {
            launchDisplay = display;

            // positions 0-2 are on the left edge
            rotated = position == 0 || position == 1 || position == 2;

            defaultIndex = 1;

            // On the left edge (positions 0-2) front starts at 1 with alt 0, and back starts at 2
            // with alt 0. On the right edge front starts at 0 with alt 1, and back starts at 0
            // with alt 2.
            frontIndex = rotated ? 1 : 0;
            frontAltIndex = rotated ? 0 : 1;

            backIndex = rotated ? 2 : 0;
            backAltIndex = rotated ? 0 : 2;

            // Both adapters are told the side, then both pagers jump without animation to the
            // chosen indices.
            frontAdapter.setRotated(rotated);
            backAdapter.setRotated(rotated);

            frontPager.setCurrentItem(frontIndex, false);
            backPager.setCurrentItem(backIndex, false);
            // Adds the touch view, or moves it, to the chosen edge. The first enabled setting is
            // what makes it appear.
            showTouchViewAt(touchAreaWidth, touchAreaHeight, position);
        }
    }

    private void setupViews() {
        touchAreaWidth = getResources().getDimensionPixelSize(R.dimen.overlay_touch_area_width);
        // A third of the screen height in integer pixels, for example 400 gives 133.
        touchAreaHeight = DisplayUtils.getScreenSize(this).y / 3;
        launchPosition = 3;

        // Both overlays inflate the same layout with no parent, so each gets its own pager. The
        // two adapters share the one Wearable client.
        frontOverlay = LayoutInflater.from(this).inflate(R.layout.overlay, null);
        backOverlay = LayoutInflater.from(this).inflate(R.layout.overlay, null);
        frontPager = frontOverlay.findViewById(R.id.pager);
        backPager = backOverlay.findViewById(R.id.pager);
        frontAdapter = new ArticlePagerAdapter(this, frontPager, apiClient);
        backAdapter = new ArticleOverlayAdapter(this, backPager, apiClient);

        frontPager.setAdapter(frontAdapter);
        backPager.setAdapter(backAdapter);

        // Each adapter gets two listener objects, and all of them are constructed with this
        // service. They are in the same package, so they can reach the package-private fields.
        frontAdapter.addListener(new FrontAdapterListener(this));
        frontAdapter.addListener(new FrontAdapterCallback(this));
        backAdapter.addListener(new BackAdapterListener(this));
        backAdapter.addListener(new BackAdapterCallback(this));

        windowManager.addView(frontOverlay, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                FRAME_FLAGS,
                PixelFormat.TRANSLUCENT
        ));
        windowManager.addView(backOverlay, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                FRAME_FLAGS,
                PixelFormat.TRANSLUCENT
        ));

        frontPager.setOnPageChangeListener(new FrontPageChangeListener(this));
        backPager.setOnPageChangeListener(new BackPageChangeListener(this));

        // Inflated here but not added to the window manager until showTouchViewAt runs.
        touchView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.overlay_touch_view, null);
        thumbView = touchView.findViewById(R.id.thumb);
        touchView.setOnTouchListener(new TouchViewTouchListener(this));
    }

    /**
     * Round screens use only the left or right edge, centred vertically. Rectangular screens map
     * 0/1/2 to left top/centre/bottom and 4/5 to right centre/bottom, and map 3 or any other value
     * to right top. For example, position 5 gives RIGHT|BOTTOM on a rectangular screen but
     * RIGHT|CENTER_VERTICAL on a round one.
     */
    private int getGravity(int position) {
        int gravity;
        if(settings.isRound()) {
            switch (position) {
                case 0:
                case 1:
                case 2:
                    gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    break;
                default:
                    gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    gravity = Gravity.LEFT | Gravity.TOP;
                    break;
                case 1:
                    gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    break;
                case 2:
                    gravity = Gravity.LEFT | Gravity.BOTTOM;
                    break;
                case 4:
                    gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    break;
                case 5:
                    gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    break;
                case 3:
                default:
                    gravity = Gravity.RIGHT | Gravity.TOP;
                    break;
            }
        }
        return gravity;
    }

    private void showTouchViewAt(int width, int height, int position) {
        int gravity = getGravity(position);

        // On the first call the view gets new params of the given size and gravity and is added as
        // TYPE_SYSTEM_ALERT. Later calls change its existing params in place.
        if(touchView.getParent() == null) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    width, height,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    FRAME_FLAGS,
                    PixelFormat.TRANSLUCENT
            );
            lp.gravity = gravity;
            windowManager.addView(touchView, lp);

            // While settings report that the layout is not ready, a global layout listener is
            // attached with these params and the position.
            if(!settings.isLayoutReady()) {
                touchView.getViewTreeObserver().addOnGlobalLayoutListener(new TouchViewLayoutListener(this, lp, position));
            }
        } else {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) touchView.getLayoutParams();
            lp.width = width;
            lp.height = height;
            lp.gravity = gravity;
            windowManager.updateViewLayout(touchView, lp);
        }

        // The LinearLayout's own gravity matches the window gravity, and the thumb is mirrored
        // around Y on the left edge.
        touchView.setGravity(gravity);
        thumbView.setRotationY(rotated ? 180f : 0f);

        this.launchPosition = position;
    }

    /**
     * Reapplies the last stored position with a new size.
     */
    private void showTouchView(int width, int height) {
        showTouchViewAt(width, height, launchPosition);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Once connected, asks for the connected nodes. The result goes to a
        // WearableResultCallback built with this service.
        Wearable.NodeApi.getConnectedNodes(apiClient).setResultCallback(new WearableResultCallback(this));
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }
}
