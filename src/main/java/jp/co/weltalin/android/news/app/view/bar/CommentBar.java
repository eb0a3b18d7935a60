/*
 * Builds a comment bar from a layout, holding an icon and a text, that slides vertically between a
 * shown and a hidden position. Both positions are measured on the first global layout, with the
 * hidden position one bar height below the shown one. The bar can then move by drag events through
 * onTouch or by show and hide, each kept in step through the isExpanded flag. animateY runs the
 * 150 ms slides, and setFirstState and setIsBottom must be called before the first layout or drag
 * to take effect.
 */
package jp.co.weltalin.android.news.app.view.bar;

import listener.ViewListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.view.NewsImageView;
import jp.co.weltalin.android.news.v2.domain.CommentProfile;

/**
 * コメントバーを表示するクラス.
 * 表示・非表示時にアニメーションで移動する.
 *
 */
public class CommentBar extends LinearLayout implements View.OnTouchListener {

    /** 展開時（表示時）のY座標 */
    private float shownY;
    /** 非展開時（非表示時）のY座標 */
    private float hiddenY;
    /** バー自身の高さ */
    private int barHeight;
    /** 前回タッチイベント発生時のタッチ位置Y座標 */
    private float lastTouchY;
    /** 前回タッチイベントのダウン時刻 */
    private long touchTime = 0;
    /** タッチ移動中かどうか */
    private boolean touchMoving = false;
    /** 現在CommentBarが展開中かどうか */
    private boolean isExpanded = false;
    /** 最下部に設定されているか(有効時はドラッグで移動しない) */
    private boolean bottom;
    /** ウィンドウにアタッチされているか */
    private boolean isAttached = false;
    /**
     * CommentBarの最初の状態（1 = 表示, それ以外 = 非表示）
     *
     */
    private int firstState = 0;
    /** コメントアイコンの親View */
    private final View COMMENT_ICON;
    /** コメントテキストのView */
    private final TextView COMMENT_TEXT;

    public CommentBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentBar(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final View V = LinearLayout.inflate(context, R.layout.view_widget_comment_bar, this);
        COMMENT_ICON = V.findViewById(R.id.comment_bar_icon_layout);
        COMMENT_TEXT = V.findViewById(R.id.comment_bar_text);

        ((NewsImageView)COMMENT_ICON.findViewById(R.id.comment_bar_icon)).setDefaultImage(R.drawable.no_photo_64);

        //このViewの下に別のものがある時、下のものが反応してしまうため、ClickableをTrueにしておく
        setClickable(true);

        ViewTreeObserver ob = getViewTreeObserver();
        // The listener removes itself so the shown and hidden positions are measured only once. If
        // the bar later moves in its parent, these values are not updated.
        ob.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // 表示位置のｙ座標を決める
                barHeight = getHeight();
                shownY = getY();
                hiddenY = shownY + barHeight;

                if (firstState == 1) { // 表示状態にする
                    isExpanded = true;
                    setY(shownY);
                } else { // 非表示状態にする
                    isExpanded = false;
                    setY(hiddenY);
                }

                // firstState is used once and then cleared.
                firstState = 0;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        isExpanded = false;
        // Each attach starts hidden using the hiddenY stored last time. Before the first layout
        // that stored value is still 0.
        setY(hiddenY);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
        isExpanded = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float currentY = event.getRawY();

        // Every event in one gesture shares the same down time, so a new down time marks the start
        // of a new drag.
        if (touchTime != event.getDownTime()) {
            // 前回のタッチイベントと異なるイベント（初回も含む）
            touchTime = event.getDownTime();
            lastTouchY = currentY;
            touchMoving = true;
        }

        if (!touchMoving) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float diff = lastTouchY - currentY;
                // Halving the finger movement makes the bar trail the finger. A 40 px upward move
                // raises the bar by only 20 px.
                float newY = getY() + (diff / 2); // ゆるめになるよう現在の移動量は半分に制限

                // 最下部設定時は移動しない. 下端、上端を超えた時は留まる
                if (this.bottom == false) {
                    // Staying within shownY and hiddenY keeps the bar from going past either end.
                    // Reaching an end also updates isExpanded straight away.
                    if (newY > hiddenY) {
                        isExpanded = false;
                        setY(hiddenY);
                    } else if (newY < shownY) {
                        isExpanded = true;
                        setY(shownY);
                    } else {
                        setY(newY);
                    }
                }

                lastTouchY = currentY;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                touchMoving = false;
                touchTime = 0;

                // 現在のY位置から最後にアニメーション（スナップ）する位置を決定
                float currentYPos = getY();
                // With shownY at 1000 and barHeight at 120, the threshold is 1060, so a release at
                // 1050 shows the bar and a release at 1070 hides it. In bottom mode, though, the
                // bar always snaps to shown.
                if (currentYPos < (shownY + (barHeight / 2))) {
                    // 表示位置からバーの半分以内なら表示する
                    isExpanded = true;
                    animateY(currentYPos, shownY, 0, null);
                } else {
                    // 中間より下にある場合は非表示化する（最下部設定時は表示する）
                    if (bottom) {
                        isExpanded = true;
                        animateY(currentYPos, shownY, 0, null);
                    } else {
                        isExpanded = false;
                        animateY(currentYPos, (shownY + barHeight), 0, null);
                    }
                }
                break;
        }
        // Returning false lets the touched view go on handling the events.
        return false;
    }

    /**
     * 表示・非表示の移動アニメーションを設定する.
     *
     * @param srcY 移動する前の位置のY座標
     * @param targetY 移動後の位置のY座標
     * @param offset アニメーションが始まるまでのミリ秒数
     * @param l アニメーション終了後に呼び出されるリスナ
     */
    private void animateY(final float srcY, final float targetY, long offset, final ViewListener l) {
        final float diff = targetY - srcY;
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame sets targetY exactly and clears the animation, and only then is
                // the listener called.
                if (interpolatedTime == 1) {
                    setY(targetY);
                    setAnimation(null);
                    if (l != null) {
                        l.onView(CommentBar.this);
                    }
                } else {
                    // Going from 1120 to 1000, diff is -120, so the halfway frame sets Y to 1060.
                    float setValue = srcY + (diff * interpolatedTime);
                    setY(setValue);
                }
            }
        };

        anim.setDuration(150);
        anim.setStartOffset(offset);
        this.startAnimation(anim);
    }

    public void setIconView(CommentProfile item) {
        ((NewsImageView)COMMENT_ICON.findViewById(R.id.comment_bar_icon)).loadImage(item.getIconUrl());
    }

    public void setCommentText(String commentText) {
        COMMENT_TEXT.setText(commentText);
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * CommentBarの最初の状態を設定（1 = 表示, それ以外 = 非表示）.
     *
     * @param state 状態値
     */
    public void setFirstState(int state) {
        firstState = state;
    }

    /**
     * CommentBarを最下部に設定.
     *
     * @param bottom 最下部に設定する場合
     */
    public void setIsBottom(boolean bottom) {
        this.bottom = bottom;
    }

    public void setProfileIcon(int visibility) {
        COMMENT_ICON.setVisibility(visibility);
    }

    /**
     * 表示処理. アニメーション完了後リスナが実行されるがnullでも可
     *
     * @param animation 表示過程でアニメーションが発生する場合
     * @param l compleate listener (null is ok)
     */
    public void show(boolean animation, ViewListener l) {
        // When the bar is already expanded, the call does nothing and the listener is not called.
        // Without animation the listener is never called.
        if (isExpanded) {
            return;
        }
        // 展開状態に変更
        isExpanded = true;
        if (animation) {
            animateY(hiddenY, shownY, 0, l);
        } else {
            setY(shownY);
        }
    }

    /**
     * 非表示処理. アニメーション完了後リスナが実行されるがnullでも可
     *
     * @param animation 非表示過程でアニメーションが発生する場合
     * @param l compleate listener (null is ok)
     */
    public void hide(boolean animation, ViewListener l) {
        // When the bar is already hidden, the call does nothing. As with show, the listener runs
        // only at the end of an animated slide.
        if (!isExpanded) {
            return;
        }

        // 展開状態フラグを解除
        isExpanded = false;
        if (animation) {
            animateY(shownY, hiddenY, 0, l);
        } else {
            setY(hiddenY);
        }
    }

    public boolean isAttached() {
        return isAttached;
    }
}
