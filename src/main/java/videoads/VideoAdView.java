/*
 * A RelativeLayout that fronts one video ad. Almost every method forwards to a BaseVideoAdView
 * delegate, chosen in the constructor: EmbeddedAdView when embed is set, otherwise VastAdView.
 * Each forwarding method checks for a null delegate first and then returns a neutral value: 0, -1,
 * an empty string, false, or true for isAdEnded. Several public names differ from the delegate
 * call they make; for example, stop() restarts playback and play() releases the player. load is
 * package-private, so code outside the package loads ads through VideoAdManager.loadAd.
 */
package videoads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import video.ad.BaseVideoAdView;
import video.ad.EmbeddedAdView;
import video.ad.VastAdView;

import melbevia.util.StringDefaults;

// 動画広告を表示するView; 処理はBaseVideoAdViewに委譲する
public class VideoAdView extends RelativeLayout implements View.OnClickListener {
    protected Context context = null;

    private BaseVideoAdView adDelegate = null;

    public VideoAdView(Context context, Object data, boolean autoRelease, boolean embed) {
        super(context);

        if(embed) {
            // Only the embedded variant receives data and autoRelease; VastAdView is given just
            // this view.
            this.adDelegate = new EmbeddedAdView(this, data, autoRelease);
        }
        else {
            this.adDelegate = new VastAdView(this);
        }

        // initialize runs with the constructor's context immediately after the delegate is built,
        // before any load can reach it.
        this.adDelegate.initialize(context);

        // Android10(API 29)以降ではダークモードの強制適用を無効化する
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.setForceDarkAllowed(false);
        }
    }

    // 表示状態の変化をデリゲートに通知する
    public void updateLayout(float visibleRatio, float parentWRatio, int parentWidth, int parentHeight, int parentTop, int parentLeft) {
        if(this.adDelegate == null) return;

        // Passes the six layout values to onViewableChanged unchanged.
        this.adDelegate.onViewableChanged(visibleRatio, parentWRatio, parentWidth, parentHeight, parentTop, parentLeft);
    }


    // 動画の表示割合を計算する
    public float computeVisibleRatio(int parentWidth, int parentHeight, int top, int bottom) {
        if(this.adDelegate == null) return  0.f;

        // Returns 0 with no delegate; otherwise the delegate computes the ratio from the parent
        // size and the top and bottom edges.
        return this.adDelegate.calculateViewableRatio(parentWidth, parentHeight, top, bottom);
    }

    public String getAdId() {
        if(this.adDelegate == null) return  StringDefaults.EMPTY;

        // The ad ID comes from the delegate's getAppId.
        return this.adDelegate.getAppId();
    }

    // 動画の再生時間を取得する; デリゲートが無い場合は-1を返す
    public int getDuration() {
        if(this.adDelegate == null) return -1;

        return this.adDelegate.getDuration();
    }

    // KeyNameを取得する
    public String getKeyName() {
        if(this.adDelegate == null)  return  StringDefaults.EMPTY;

        return this.adDelegate.getAdUnitId();
    }

    // 管理用IDを取得する
    public String getManagementId() {
        if(this.adDelegate == null)return StringDefaults.EMPTY;

        // The management ID comes from the delegate's getViewId.
        return this.adDelegate.getViewId();
    }

    // 動画の再生位置を取得する; デリゲートが無い場合は-1を返す
    public int getPosition() {
        if(this.adDelegate == null) return -1;

        return this.adDelegate.getCurrentPosition();
    }



    // Viewがエリア内に表示されている割合を取得する
    public float getVisibleRatio() {
        if(this.adDelegate == null) return  0.f;

        return this.adDelegate.getViewableRatio();
    }

    // 現在の動画が完了状態か確認する; デリゲートが無い場合はtrueを返す
    public boolean isAdEnded() {
        if(this.adDelegate == null) return true;

        return this.adDelegate.isPlayerStopped();
    }

    // クリックイベントをデリゲートに渡す
    public void onClick(View v) {
        if(this.adDelegate == null) return;

        this.adDelegate.onControlClick(v);
    }


    // 画面サイズからViewサイズを計算し再設定する; 広告は16:9の動画アスペクト比になる想定
    public void onMeasure(int parentWidth, int parentHeight) {
        // The arguments are measure specs, not pixel sizes. The height becomes EXACTLY the aspect
        // times the width spec's size: with the default 0.5625 and a width of 1080 px, that is
        // 607, since the cast truncates 607.5. A delegate's getAspectRatio(false) replaces the
        // default whenever a delegate exists.
        double aspect = 0.5625;
        if(this.adDelegate != null) {
            aspect = this.adDelegate.getAspectRatio(false);
        }

        parentHeight = MeasureSpec.makeMeasureSpec((int)(aspect * MeasureSpec.getSize(parentWidth)) , MeasureSpec.EXACTLY);
        this.setMeasuredDimension(parentWidth, parentHeight);
        // super.onMeasure measures the children against the forced height spec, while the width
        // spec is passed on unchanged.
        super.onMeasure(parentWidth, parentHeight);
    }

    // Hides the ad's controls (its overlay).
    public void hideControls() {
        if(this.adDelegate == null) return;

        this.adDelegate.hideOverlay();
    }

    // 動画の再生を一時停止する
    public void pause() {
        if(this.adDelegate == null) return;

        this.adDelegate.onPause();
    }

    // 動画の再生を再開する
    public void resume() {
        if(this.adDelegate == null) return;

        this.adDelegate.onResume();
    }
    
    // デリゲートの再生状態を更新する
    public void stop() {
        if(this.adDelegate == null) return;

        // Calls restartPlayback. VideoAdManager.startAll relies on this to start visible ads, and
        // pauseAll calls it right after pause().
        this.adDelegate.restartPlayback();
    }

    // 広告をロードする CalledByInternal
    void load(String slotId, String creatifyId, Object data, boolean inflate, boolean autoplay, BaseVideoAdView.ErrorCallback listener) {
        if(this.adDelegate == null) return;

        // The callback from VideoAdManager is a LoadListenerAdapter, whose onComplete or onError
        // posts the result to the main thread.
        this.adDelegate.loadAd(slotId, creatifyId, data, inflate, autoplay, listener);
    }

    public void setListener(AdPlaybackListener listener) {
        if(this.adDelegate == null) return;

        // The AdPlaybackListener goes to the delegate, which delivers the playback events.
        this.adDelegate.setEventListener(listener);
    }

    // 広告を破棄する
    public void release() {
        if(this.adDelegate == null) return;

        // Calls destroy on the delegate but leaves the view in its parent; loadAd uses this to
        // release a view before building its replacement.
        this.adDelegate.destroy();
    }

    // View自身を親Viewから削除する
    boolean removeFromParent() {
        ViewParent parent = this.getParent();
        if(parent == null) return false;

        // Returns true only when the parent is a ViewGroup. The notifiers call this before the
        // listener, so the listener receives a view with no parent, which can be added to another
        // layout without addView throwing IllegalStateException.
        if(parent instanceof ViewGroup) {
            ((ViewGroup)parent).removeView(this);
            return true;
        }

        return false;
    }

    // 動画広告再生画面を開く
    public boolean show(Activity activity) {
        if(activity == null || this.adDelegate == null) return false;
        // Returns false for a null activity or a missing delegate; otherwise it returns whatever
        // openFullscreen reports.
        return this.adDelegate.openFullscreen(activity);
    }

    // デリゲートのプレイヤーを解放する
    public void play() {
        if(this.adDelegate == null) return;
        this.adDelegate.releasePlayer();
    }

    // 動画広告の再生状況取得メソッド
    public boolean isPlaying() {
        // The status getters map to differently named delegate flags: isPlaying uses
        // isLinearEnabled, isPrepared uses isCompanionEnabled, isFullscreen uses isPlayerActive,
        // and isClosed uses isPlayable. All of them return false with no delegate.
        return this.adDelegate != null && this.adDelegate.isLinearEnabled();
    }
    public boolean isPrepared() {
        return this.adDelegate != null && this.adDelegate.isCompanionEnabled();
    }
    public boolean isFullscreen() {
        return this.adDelegate != null && this.adDelegate.isPlayerActive();
    }
    // 広告がロード済みか確認する
    public boolean isLoaded() {
        // Backed by the delegate's isValid; showAd opens a view only when this is true.
        return this.adDelegate != null && this.adDelegate.isValid();
    }
    public boolean isClosed() {
        return this.adDelegate != null && this.adDelegate.isPlayable();
    }
}
