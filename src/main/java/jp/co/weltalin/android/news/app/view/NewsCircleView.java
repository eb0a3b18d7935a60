/*
 * Draws one circular outline arc in a chosen color, starting at the top and sweeping
 * counter-clockwise through a set angle, with a stroke width scaled by screen density. The color
 * comes from a styled XML attribute or from setColor. Each setter stores its value and invalidates
 * the view so that onDraw repaints with it.
 */
package jp.co.weltalin.android.news.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import jp.co.weltalin.android.news.R;

public class NewsCircleView extends View
{
    private int arcColor = Color.WHITE;
    /**
     * Degrees of sweep; 360 draws a full ring.
     */
    private float arcAngle = 360;// 弧の角度
    /**
     * Multiplied by density in onDraw, so it acts as a width in dp, not pixels.
     */
    private float strokeScale = 1f;

    public NewsCircleView(Context context)
    {
        super(context);
        initialize(context, null);
    }

    public NewsCircleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize(context, attrs);
    }

    public NewsCircleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    /**
     * 初期化処理
     *
     * @param context
     * @param attrs
     */
    private void initialize(Context context, AttributeSet attrs)
    {
        if(attrs!=null)
        {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NewsCircleView);
            // Reads index 0 of the styleable and falls back to white when the attribute is absent.
            arcColor = array.getColor(0, Color.WHITE);
            array.recycle();
        }

        // One dp of padding on every side, truncated to an int; at density 2.0 this gives 2 px.
        int padding = (int)(1 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

    }


    @Override
    protected void onDraw(Canvas canvas)
    {

        super.onDraw(canvas);

        final float width = getWidth();
        final float height = getHeight();

        final Paint paint = new Paint();
        paint.setColor(arcColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeScale * getResources().getDisplayMetrics().density);

        // キャンバスに円を描く
        RectF rect = new RectF();
        // The bounds are inset by half of the density-scaled stroke width, plus padding.
        final float halfStroke = paint.getStrokeWidth() / 2;
        rect.left = halfStroke + getPaddingLeft();
        rect.top = halfStroke + getPaddingTop();
        rect.right = width - halfStroke - getPaddingRight();
        rect.bottom = height - halfStroke - getPaddingBottom();
        // 270 degrees is the top of the oval, and a negative sweep runs counter-clockwise; an
        // angle of 90 draws from the top round to the left-hand point.
        canvas.drawArc(rect, 270, -arcAngle, false, paint);
    }

    /**
     * 円の色を変更します
     *
     * @param color
     */
    public void setColor(int color)
    {
        arcColor = color;
        invalidate();
    }

    /**
     * 円の線の太さを変更します
     *
     * @param size
     */
    public void setStrokeWidth(int size)
    {
        // The int becomes the dp multiplier; a size of 3 at density 2.0 gives a 6 px stroke.
        strokeScale = size;
        invalidate();
    }

    /**
     * アークの角度を変更します
     *
     * @param angle
     */
    public void setAngle(float angle)
    {
        arcAngle = angle;
        invalidate();
    }
}
