/*
 * Draws a horizontal slider with evenly spaced ticks and a draggable thumb that always comes to
 * rest on a tick. The inner PinchTicks view computes tick x positions during onDraw and then calls
 * back, and the bar places the thumb on mSelectedIndex. Tapping the bar or releasing the thumb
 * converts the raw screen x to a bar-local x, picks the nearest tick, tells the listener and moves
 * the thumb there. setTickCountWithLimit must be called before the first draw, because fewer than
 * two ticks draws nothing and leaves the positions null.
 */
package jp.co.weltalin.android.news.app.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.co.weltalin.android.news.R;

public class NewsPinchBar extends FrameLayout {

    /** 目盛りの部分の色コード */
    private static final int LINE_COLOR = Color.parseColor("#888888");

    /** 現在選択されている位置. */
    private int mSelectedIndex = 0;

    /** 実デバイスの密度. */
    private float mDensity = 2.0f;

    /** タッチイベント時の最後のＸ座標. */
    private int mLastX = 0;

    /** 全width中の目盛. */
    private PinchTicks mPinchTicks = null;

    /** 制御用サム. */
    private View mThumb = null;

    /** 移動位置が変化したことを通知したいクラス. */
    private OnPositionChangeListener mListener = null;

    /** システムコンテキスト. */
    private Context mContext = null;

    /** ウィンドウ上の自身のＸ座標. */
    private int mWindowX = -1;

    /**
     * pos is the index of the selected tick, from 0 to tick count minus 1.
     */
    public interface OnPositionChangeListener {
        void onPositionChanged(int pos, View pinchBar);
    }

    /**
     * 目盛りを更新する時に使う変数などをまとめる.
     */
    private static class PinchTicks extends View {

        /** ピンチバーで区切る目盛りの数. */
        private int mTickCount = 0;

        /** 自身の座標系で目盛りが書き終わって存在が確定した時に呼ばれるリスナ. */
        private OnTicksDrawnListener mListener = null;

        /** 各目盛りの場所を保持する. */
        private int[] mTickPositions = null;

        /** 目盛りをドローする時に使うペイント. */
        private Paint mPaint = null;

        /** 密度. */
        private float mDensity;

        public interface OnTicksDrawnListener {
            void onTicksDrawn(int middleY);
        }

        public PinchTicks(Context context, AttributeSet attrs, int defStyle,
                float density) {
            super(context, attrs, defStyle);
            mDensity = density;
        }

        /**
         * Each position getter returns -1 until a draw has run with at least two ticks.
         */
        public int getLastTickPosition() {
            if(mTickPositions != null) {
                return mTickPositions[mTickCount - 1];
            }
            return -1;
        }

        public int getTickPosition(int index) {
            if(mTickPositions != null) {
                return mTickPositions[index];
            }
            return -1;
        }

        public int getFirstTickPosition() {
            if(mTickPositions != null) {
                return mTickPositions[0];
            }
            return -1;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            if (mTickCount < 2) {
                // 1 だと間隔の算出で0除算になる.
                return;
            }

            // The positions are rebuilt on every draw, so they follow the current canvas width.
            mTickPositions = new int[mTickCount];

            // ピンチバーの目盛まで大きさのマージン.
            int marginLeft = (int) (44 * mDensity) / 2;
            int w = canvas.getWidth() - marginLeft * 2;

            // 目盛線の中間線は縦の中心に位置づける.
            int centerY = (int) (canvas.getHeight() / 2 + 0.5);

            // 目盛り線の間隔を算出する.
            int distance = w / (mTickCount - 1);

            int tickHeight = (int) (10 * mDensity);

            if (mPaint == null) {
                mPaint = new Paint();
                mPaint.setColor(LINE_COLOR);
                mPaint.setStrokeWidth(1);
            }

            int circleX = 0;
            // 目盛り線を引く.
            for (int i = 0; i < mTickCount; i++) {
                // At density 2.0, with a 1088 px canvas and 5 ticks, marginLeft is 44, w is 1000
                // and distance is 250, which puts the ticks at 44, 294, 544, 794 and 1044. Any
                // remainder from the integer division is left past the last tick.
                int x = distance * i + marginLeft;
                mTickPositions[i] = x;
                circleX = x;
                canvas.drawLine((float) x, (float) (centerY - tickHeight / 2),
                        (float) x, (float) (centerY + tickHeight / 2), mPaint);
            }

            // 最後に仕切りの線をとおす
            canvas.drawLine(marginLeft, centerY, circleX, centerY, mPaint);

            // The callback fires after every completed draw, not only the first, so the thumb is
            // placed again each time.
            if (mListener != null) {
                mListener.onTicksDrawn(centerY);
            }
        }

        public int[] getTickPositions() {
            return mTickPositions;
        }

        public void setOnTicksDrawnListener(OnTicksDrawnListener listener) {
            mListener = listener;
        }

        public void setTickCount(int count) {
            mTickCount = count;
        }
    }

    public NewsPinchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsPinchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In the layout editor the bar shows only a placeholder label and returns early, leaving
        // mPinchTicks and the touch listener unset.
        if (isInEditMode()) {
            // エディタ上での表示
            this.setBackgroundColor(Color.parseColor("#6666CDAA"));
            TextView text = new TextView(context);
            text.setText("NewsPinchBar");
            text.setTextColor(0xFF000000);
            addView(text);
            return;
        }

        mContext = context;
        mDensity = context.getResources().getDisplayMetrics().density;

        // The tick view gets the same attrs and style as the bar itself.
        mPinchTicks = new PinchTicks(context, attrs, defStyle, mDensity);
        mPinchTicks.setOnTicksDrawnListener(mTicksListener);
        this.addView(mPinchTicks);

        this.setOnTouchListener(mBarTouchListener);
    }

    /**
     * limit becomes the selected index used when the thumb is first placed. count must be greater
     * than limit.
     */
    public void setTickCountWithLimit(int count, int limit) {
        // With count 5 and limit 2, the thumb starts on the third tick. With count 2 and limit 2,
        // the call throws.
        if(count <= limit) {
            throw new IllegalStateException(
                    "NewsPinchBar: Error! Default position Over Settings Limit!!"
            );
        }

        mSelectedIndex = limit;
        mPinchTicks.setTickCount(count);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The cached window x can change with a new configuration, so it is cleared here and
        // measured again on the next touch.
        mWindowX = -1;
    }

    public void setOnChangeListener(OnPositionChangeListener listener) {
        mListener = listener;
    }

    /**
     * mSelectedIndex is updated only after a listener has been notified. With no listener, the
     * stored index keeps its old value, and that old value is what the next redraw uses to place
     * the thumb.
     */
    private void dispatchPosition(int pos) {
        if (mListener != null) {
            mListener.onPositionChanged(pos, NewsPinchBar.this);
            mSelectedIndex = pos;
        }
    }

    /**
     * PinchBarの座標が目盛上のどこに位置するかを判定し、そこへサムを移動する.
     */
    private void snapToNearest(View v, int x) {
        int nearIndex = 0;
        int[] tickPositions = mPinchTicks.getTickPositions();

        // タッチ位置から見て、一番近い位置を検索して現在位置に近似するこする.
        int nearX = 0;
        // An index is chosen whenever its distance is smaller than the previous tick's distance.
        // Because the ticks increase in x, this ends on the closest tick, and a tie keeps the
        // earlier one. With ticks 44, 294 and 544 and x = 350, the distances are 306, 56 and 194,
        // so index 1 is chosen.
        for (int i = 0; i < tickPositions.length; i++) {
            int checkX = Math.abs(tickPositions[i] - x);
            if (i > 0 && checkX < nearX) {
                nearIndex = i;
            }
            nearX = checkX;
        }

        dispatchPosition(nearIndex);

        placeThumb(nearIndex, v);
    }

    private int getWindowX() {
        // getLocationInWindow is called only once and then cached, until a configuration change
        // resets it to -1.
        if (mWindowX == -1) {
            int[] location = new int[2];
            getLocationInWindow(location);
            mWindowX = location[0];
        }
        return mWindowX;
    }

    private void placeThumb(int index, View v) {
        mThumb = v;

        // On first placement a thumb view is created with the drag listener. Later calls detach
        // the existing thumb so it can be added again with new layout params.
        if (mThumb == null) {
            mThumb = new View(mContext);
            mThumb.setBackgroundResource(R.drawable.icon_slider_controller);
            mThumb.setOnTouchListener(mThumbTouchListener);
        } else {
            removeView(mThumb);
        }

        int WIDTH_DP_SIZE = (int) (44 * mDensity);
        LayoutParams param = new LayoutParams(WIDTH_DP_SIZE, WIDTH_DP_SIZE);
        param.gravity = Gravity.CENTER_VERTICAL;

        // The left margin centres the thumb on its tick. At density 2.0 the thumb is 88 px wide,
        // so a tick at 294 gives a margin of 250.
        param.setMargins(
                mPinchTicks.getTickPosition(index) - WIDTH_DP_SIZE / 2, 0, 0, 0
        );
        mThumb.setLayoutParams(param);
        mThumb.bringToFront();

        addView(mThumb);
    }

    /**
     * ピンチバーインスタンスが表示のための準備が完了し、目盛が書き終わった事を通知する用のインターフェース実装クラス.
     */
    private PinchTicks.OnTicksDrawnListener mTicksListener = new PinchTicks.OnTicksDrawnListener() {
        // On the first draw mThumb is null, so this call creates the thumb at the starting index.
        @Override
        public void onTicksDrawn(int middleY) {
            // サム位置を決定する.
            placeThumb(mSelectedIndex, mThumb);
        }
    };

    /**
     * バーの部分をタッチすると呼ばれるリスナ. サムの位置を決定する.
     */
    private OnTouchListener mBarTouchListener = new OnTouchListener() {
        private boolean streamed = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // タッチしてバーを押されている場合だけ true を返して処理を継続させる。 false だと ACTION_UP
            // にはならない
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Returning true from DOWN keeps the gesture coming to this listener, so UP
                // arrives. A stream that was cancelled or never started is not snapped.
                streamed = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (streamed) {
                    // Subtracting the bar's window x turns the raw screen x into the bar's own x,
                    // which is the coordinate system of the tick positions.
                    snapToNearest(mThumb, (int) event.getRawX() - getWindowX());
                    streamed = false;
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                streamed = false;
            }

            return streamed;
        }
    };

    /**
     * サムの部分をタッチすると呼ばれるリスナ. サムの位置をドラッグに追従させる.
     */
    private OnTouchListener mThumbTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // x is the touch position in bar coordinates, computed the same way as for a tap on
            // the bar.
            int x = (int) event.getRawX() - getWindowX();

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = (int) v.getX();
                // 操作されたスライダーコントローラーを最前面にする.
                v.bringToFront();
                break;
            case MotionEvent.ACTION_MOVE:
            {
                int top = v.getTop();
                // 現在のXのベースとなる位置に移動量を加える.
                int moveX = (int) (v.getX() + (x - mLastX));

                // The clamp runs from the first tick minus half the thumb width to the last tick
                // minus half the thumb width. This keeps the thumb's centre between the first and
                // last ticks.
                int limitX = mPinchTicks.getLastTickPosition() - v.getWidth();

                int half = v.getWidth() / 2;
                int firstPos = mPinchTicks.getFirstTickPosition() - half;
                int lastPos = limitX + half;

                if (moveX < firstPos) {
                    moveX = firstPos;
                } else if (moveX > lastPos) {
                    moveX = lastPos;
                }

                int left = moveX;
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();

                // During a drag the thumb is moved by calling layout directly. Its layout params
                // are set only when it snaps on UP or CANCEL.
                v.layout(left, top, right, bottom);

                mLastX = x;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                // CANCEL carries no reliable position, so the thumb snaps using the last x that
                // was recorded.
                snapToNearest(v, mLastX);
                break;
            case MotionEvent.ACTION_UP:
                snapToNearest(v, x);
                break;
            }

            // Every event ends by storing the current x, so the next MOVE adds only the change
            // since this event.
            mLastX = x;
            return true;
        }
    };
}
