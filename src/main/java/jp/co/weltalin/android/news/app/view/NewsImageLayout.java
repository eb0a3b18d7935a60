/*
 * Hosts one main ImageView, optional "no image" placeholder views and an optional decorative
 * frame, and loads a remote image into the main view through a cached loader. Children are built
 * from XML attributes at construction, except in edit mode. loadImage cancels the previous
 * request, hides all the image children and hands a fresh listener, bound to this layout and its
 * three views, to the loader. The pre-draw variants defer that call to tree-observer listeners.
 * Detaching from the window cancels the load and drops the drawables; reattaching reloads
 * currentUrl.
 */
package jp.co.weltalin.android.news.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.common.image.BitmapCache;
import jp.co.weltalin.android.news.common.image.ImageRequestQueue;

/**
 * 縦横比の保持しているViewGroup
 * 
 */
public class NewsImageLayout extends RelativeLayout
{

    public NewsImageLayout(Context context)
    {
        this(context, null);
    }

    public NewsImageLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public NewsImageLayout(Context context, AttributeSet attrs,
            int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /** メインの画像はImageView */
    ImageView mainImage = null;
    /** 画像なし用のImageView */
    private ImageView noImageView = null;
    /**
     * The wide placeholder is always shown and hidden together with noImageView.
     */
    private ImageView wideNoImageView = null;

    /** 現在表示している画像のURL */
    String currentUrl = null;

    /** 画像読み込み */
    private com.a.a.a.n imageLoader = null;

    /** 画像読み込みリスナー */
    private ImageLoadListener loadCallback = null;
    /** フレーム表示用View */
    private View frameView = null;
    /** 枠の有無 */
    boolean hasFrame = false;

    /**
     * Package-private, like mainImage, currentUrl and hasFrame, so other classes in this package
     * can read it directly.
     */
    OnImageLayoutListener onImageLayoutListener = null;

    /**
     * Defaults to true and changes only through setUseCacheSize.
     */
    boolean useCacheSize = true;

    /**
     * 属性を読み込み、子Viewを初期化する
     * 
     * @param context
     * @param attrs
     */
    private void readAttributes(Context context, AttributeSet attrs)
    {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.NewsImageLayout);
        // Attribute values are read by fixed index before recycle, because the TypedArray cannot
        // be used afterwards; the booleans default to false and framePosition is null when absent.
        boolean hasDeco = ta.getBoolean(2, false);
        boolean noImage = ta.getBoolean(5,false);
        boolean wideNoImage = ta.getBoolean(6,false);
        hasFrame = ta.getBoolean(4,false);
        String framePosition = ta.getString(3);
        ta.recycle();

        // エディットモードならなにもしない
        if (!isInEditMode()){

            // The main image is added as the first child, so placeholders and the frame added
            // later draw above it.
            mainImage = new ImageView(getContext());
            addView(mainImage);

            // このViewはハードウェアレイヤーで描画する
            setLayerType(View.LAYER_TYPE_HARDWARE, null);

            ViewGroup.LayoutParams lp;
            // While being inflated this view has no layout params of its own yet, so they are
            // generated from the XML attributes; made in code, it has none and gets the defaults.
            if (getLayoutParams() == null) {
                lp = attrs != null ? generateLayoutParams(attrs) : generateDefaultLayoutParams();
            } else {
                lp = getLayoutParams();
            }

            // メイン画像用Viewの設定
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Only a fixed positive width and height are copied; MATCH_PARENT (-1) and
            // WRAP_CONTENT (-2) are negative, so in those cases the main image keeps a
            // wrap-content height and is not centred.
            if (lp.height > 0 && lp.width > 0) {
                params.height = lp.height;
                params.addRule(RelativeLayout.CENTER_IN_PARENT,
                        RelativeLayout.TRUE);
            }

            // 画像なし用Viewの設定
            setNoImage(noImage);
            // Each placeholder starts GONE and is added after the main image.
            setWideNoImage(wideNoImage);

            if(hasDeco){
                // The value "outside" sets the frame drawable as this layout's own background; any
                // other value, including none, adds a full-size overlay child instead.
                if ("outside".equals(framePosition)){//外枠
                    setBackgroundResource( 2130837874 );
                }else{//内枠
                    frameView = new View ( getContext() );
                    frameView.setBackgroundResource( 2130837873 );
                    frameView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    frameView.setVisibility(View.VISIBLE);
                    addView(frameView);
                    //常に最前面になるようにする。
                    frameView.bringToFront();
                }
            }
            // The params are applied only after the frame and placeholders have been added.
            mainImage.setLayoutParams(params);
        }

    }

    public void setOnImageLayoutListener(OnImageLayoutListener listener)
    {
        onImageLayoutListener = listener;
    }
    /**
     * キャッシュサイズを使用するかを設定する
     * @param flg
     */
    public void setUseCacheSize(boolean flg)
    {
        useCacheSize = flg;
    }
    /**
     * 画像サイズを設定する
     * 
     * @param aspectRatio
     * @param measuredWidth
     * @param maxHeight
     */
    @Deprecated
    public void setAspectRatio(float aspectRatio, int measuredWidth, int maxHeight)
    {

        int height = computeHeight(aspectRatio, measuredWidth, maxHeight);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mainImage.setLayoutParams(params);
        getLayoutParams().height = height;

        invalidate();
    }

    private int computeHeight(float aspectRatio, float measuredWidth,
            int maxHeight)
    {
        int height;
        // The result is aspectRatio / measuredWidth * maxHeight, rounded half up. For example, 1.5
        // / 3 * 200 + 0.5 = 100.5, which becomes 100. The method returns maxHeight unchanged when
        // it is negative or equals aspectRatio.
        if (aspectRatio != maxHeight && maxHeight >= 0) {

            height = (int) (aspectRatio / measuredWidth * maxHeight + 0.5f);

        } else {
            height = (int) maxHeight;
        }
        return height;
    }

    /**
     * 画像ないときに表示するViewの追加・削除
     * @param isBlank
     */
    public void setNoImage(boolean isBlank)
    {
        // True builds a new centred, hidden placeholder and adds it; false removes the current one
        // and forgets it, and does nothing if there is none.
        if(isBlank){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            noImageView = new ImageView(getContext());
            noImageView.setImageDrawable(getContext().getResources().getDrawable(2130837707));
            noImageView.setLayoutParams(params);
            noImageView.setVisibility(View.GONE);
            addView ( noImageView);
        }else{
            if(noImageView != null){
                removeView(noImageView);
                noImageView = null;
            }
        }
    }
    public void setWideNoImage(boolean isBlank)
    {
        if(isBlank){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            wideNoImageView = new ImageView(getContext());
            wideNoImageView.setImageDrawable(getContext().getResources().getDrawable(2130837774));
            wideNoImageView.setLayoutParams(params);
            wideNoImageView.setVisibility(View.GONE);
            addView ( wideNoImageView );
        }else{
            if(wideNoImageView != null){
                removeView(wideNoImageView);
                wideNoImageView = null;
            }
        }
    }

    /**
     * 枠の表示・非表示
     * @param visibility
     */
    public void setFrameVisibility(boolean visibility)
    {
        if(frameView != null){
            // Brought to the front again so that children added after construction, such as new
            // placeholders, do not cover the frame.
            frameView.bringToFront();
            frameView.setVisibility(visibility?VISIBLE:GONE);
        }
    }

    /**
     * 情報イメージの設定
     * @param src
     */
    public void setImage(int src)
    {
        mainImage.setImageResource(src);
        mainImage.setVisibility(View.VISIBLE);
    }

    /**
     * ImageViewを返す
     * @return
     */
    public ImageView getImageView(){ return mainImage; }
    /**
     * 枠の有無を設定する。
     * @param has
     */
    public void setHasFrame(boolean has){ hasFrame = has; }

    /**
     * 画像ビューの有無を設定
     * @param visible
     */
    public void setImagesVisible(boolean visible){
        // Always clears the main image's drawable before switching visibility.
        updateVisibility(visible, true);
    }

    /**
     * イメージを表示
     * @param visible
     * @param clear
     */
    public void updateVisibility(boolean visible,boolean clear)
    {
        // The placeholders and the main image get opposite visibility: passing true shows the
        // placeholders and hides the main image.
        cancelImageLoad(currentUrl);
        if (clear) clearImages();

        if(noImageView != null){
            noImageView.setVisibility(visible?VISIBLE:GONE);
        }
        if(wideNoImageView != null){
            wideNoImageView.setVisibility(visible?VISIBLE:GONE);
        }

        if(mainImage!= null) {
            // clearAnimation stops any running animation, and setAnimation(null) detaches it, so a
            // finished fade cannot reapply.
            mainImage.setVisibility(visible ? GONE : VISIBLE);
            mainImage.clearAnimation();
            mainImage.setAnimation(null);
        }
    }

    /**
     * 画像を取得します
     *
     * @param url
     * @param needClear
     * @param maxWidth
     * @param maxHeight
     */
    public void loadImage(String url, boolean needClear, int maxWidth, int maxHeight)
    {
        if (needClear)
            clearImages();

        // The cancel runs even when url is null, so passing null stops the current load without
        // starting another; currentUrl keeps its old value.
        cancelImageLoad(currentUrl);

        if (url != null)
        {
            mainImage.clearAnimation();
            mainImage.setAnimation(null);

            mainImage.setVisibility(GONE);
            if (noImageView !=null)
                noImageView.setVisibility(GONE);
            if (wideNoImageView !=null)
                wideNoImageView.setVisibility(GONE);

            // 画像用Cache処理を取得。
            BitmapCache cache = BitmapCache.getInstance(getContext());

            // One loader per layout, built over the shared request queue and the shared bitmap
            // cache.
            if (imageLoader == null)
            {
                imageLoader = new com.a.a.a.n(ImageRequestQueue.getInstance(getContext()).getQueue(), cache);
                imageLoader.a(10);
            }

            // リスナーの上書きの前にヌルチェック
            if (loadCallback != null)
                loadCallback.canceled = true;
            // A new listener is made for every request, bound to the current main and placeholder
            // views, so loadCallback always pairs with currentUrl for cancelling.
            loadCallback = createLoadCallback(mainImage, noImageView, wideNoImageView);
            currentUrl = url;
            // A maxWidth or maxHeight of 0 is what the animated and simple variants pass.
            imageLoader.a(url, loadCallback, maxWidth, maxHeight);
        }

    }
    /**
     * 画像を取得する
     * @param url 取得先URL
     */
    public void loadImageAnimated(String url, boolean needClear){
        // Passes 0 for both size limits.
        loadImage(url, needClear, 0, 0);
    }
    /**
     * 指定したURLから画像を表示する
     *
     * @param url
     */
    public void loadImageSimple(String url)
    {
        // Always clears the old image before loading.
        loadImageAnimated(url,true);
    }

    /**
     * viewツリーの描画前に画像をロードします
     *
     * @param url
     */
    public void loadImageOnPreDraw(final String url, final int width, final int height)
    {
        loadImageOnPreDrawAnimated(url, width, height, true);
    }
    /**
     * viewツリーの描画前に画像をロードします
     *
     * @param url
     */
    public void loadImageOnPreDrawAnimated(final String url, final int width, final int height, final boolean needClear)
    {
        mainImage.setAnimation(null);
        // The load waits for the next pre-draw pass, when this layout has been measured; the
        // listener receives the layout, the clear flag, the size and the url.
        this.getViewTreeObserver().addOnPreDrawListener(new PreDrawImageLoader(this, needClear, width, height, url));
    }

    /**
     * viewツリーの描画前に画像をロードします
     *
     * @param url
     */

    public void loadImageOnPreDrawNoAnimation(final String url, final int width, final int height)
    {
        mainImage.setAnimation(null);
        // Same deferral as above, with no clear flag passed to the listener.
        this.getViewTreeObserver().addOnPreDrawListener(new PreDrawPlainImageLoader(this, width, height, url));

    }
    /**
     * なにか表示させていたら、イメージを取り除きます
     */
    public void clearImages()
    {
        // Needs both a drawable and a loader; an image set with setImage before any loadImage call
        // is therefore left in place.
        if (hasLoadedImage())
        {
            mainImage.setImageDrawable(null);
            mainImage.destroyDrawingCache();
        }
    }

    /**
     * 現在とあるImageLoadがロードが終わっているか
     */
    public boolean hasLoadedImage()
    {
        if (mainImage == null || mainImage.getDrawable() == null || imageLoader == null)
            return false;
        return true;
    }

    /**
     * ロード中の画像をキャンセルします
     *
     * @param url
     */
    public void cancelImageLoad(String url)
    {
        // A null url does nothing; the cancel uses the same url and listener pair that was given
        // to the loader.
        if (url != null){
            imageLoader.a(url, loadCallback).a();
        }

    }

    /**
     * 画像ロードが終わった時のコールバックを生成<br />
     *
     * @return
     */
    private ImageLoadListener createLoadCallback(final ImageView target, final ImageView backgroundView, ImageView wideBackgroundView)
    {
        // The target view is passed last to the listener, after the two placeholder views.
        return new ImageLayoutLoadListener(this, backgroundView, wideBackgroundView, target);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Detaching dropped the drawables, so the image is reloaded with clearing on and no size
        // limits, and the no-image pictures are set again.
        if (!TextUtils.isEmpty(currentUrl) && loadCallback != null)
        {
            // Restores the placeholder drawables that onDetachedFromWindow set to null.
            if (noImageView != null) {
                noImageView.setImageDrawable(getContext().getResources().getDrawable(2130837707));
            }
            if (wideNoImageView != null) {
                wideNoImageView.setImageDrawable(getContext().getResources().getDrawable(2130837774));
            }
            // 再度イメージをロードする
            loadImageSimple(currentUrl);
        }
    }

    /**
     * Viewがウィンドウから外れたとき、読み込みをキャンセルし現在表示中の画像を削除。
     */
    @Override
    protected void onDetachedFromWindow()
    {
        // Only acts once a load has started; the drawables are dropped so they are not held while
        // detached, and super runs last.
        if (currentUrl != null && loadCallback != null)
        {
            imageLoader.a(currentUrl, loadCallback).a();
            mainImage.setImageDrawable(null);
            mainImage.destroyDrawingCache();
            if(noImageView != null){
                noImageView.setImageDrawable(null);
                noImageView.destroyDrawingCache();
            }
            if(wideNoImageView != null){
                wideNoImageView.setImageDrawable(null);
                wideNoImageView.destroyDrawingCache();
            }
        }
        super.onDetachedFromWindow();
    }
}
