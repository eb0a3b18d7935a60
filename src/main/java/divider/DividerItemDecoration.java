/*
 * Draws horizontal divider lines and a vertical marker track over a RecyclerView's items, choosing
 * their look from the view types of each item and its neighbours. For every attached child,
 * onDrawOver looks up the view types at the previous and next adapter positions, using 0 where no
 * neighbour exists. drawDivider then picks the divider's horizontal extent from the current and
 * next types. drawEdgeMarker draws a track segment plus a leveled drawable centered in the child.
 * All sizes, drawables and colors are loaded once in the constructor.
 */
package divider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws divider lines between items and edge markers by the adapter's view types.
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration
{
    private final Drawable dividerDrawable;
    private final int edgeInset;
    private final int startInset;
    private final int endInset;
    private final Drawable edgeDrawable;
    private final int edgeOffset;
    private final int edgeWidth;
    private final @ColorInt
    int edgeColor;
    private final @ColorInt
    int selectedColor;


    public DividerItemDecoration(Context context)
    {
        Resources resources = context.getResources();

        dividerDrawable = ContextCompat.getDrawable(context, 2131230936);
        edgeInset = resources.getDimensionPixelSize(2131165353);
        startInset = resources.getDimensionPixelSize(2131165366);
        endInset  = resources.getDimensionPixelSize(2131165367);
        edgeDrawable = ContextCompat.getDrawable(context, 2131230860);
        edgeOffset = resources.getDimensionPixelOffset(2131165370);
        edgeWidth = resources.getDimensionPixelOffset(2131166169);
        edgeColor = ContextCompat.getColor(context, 2131100377);
        selectedColor = ContextCompat.getColor(context, 2131100376);
    }

    /**
     * Draws below the child only when a next item exists. Unlisted current types, and type
     * 2131493020 followed by itself, get no divider. The divider starts at the child's bottom plus
     * its bottom margin and is as tall as the drawable's intrinsic height.
     */
    private void drawDivider(Canvas c, RecyclerView parent, View child, int currentId, int nextId) {
        if (nextId <= 0) {
            return;
        }

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left;
        int right;
        switch (currentId) {
            case 2131493019:
                switch (nextId) {
                    case 2131493019:
                    case 2131493020:
                        left = startInset;
                        right = child.getRight() - edgeInset;
                        break;
                    case 2131493025:
                        left = endInset;
                        right = child.getRight() - edgeInset;
                        break;
                    default:
                        // Any other next type gets a full-width line from x 0 to the child's right
                        // edge.
                        left = 0;
                        right = child.getRight();
                        break;
                }
                break;
            case 2131493020:
                switch (nextId) {
                    case 2131493019:
                        left = startInset;
                        right = child.getRight() - edgeInset;
                        break;
                    case 2131493020:
                        return;
                    case 2131493025:
                        left = endInset;
                        right = child.getRight() - edgeInset;
                        break;
                    default:
                        left = 0;
                        right = child.getRight();
                        break;
                }
                break;
            case 2131493021:
            case 2131493022:
                left = edgeInset;
                right = child.getRight() - edgeInset;
                break;
            default:
                return;
        }

        int top = child.getBottom() + params.bottomMargin;
        int bottom = top + dividerDrawable.getIntrinsicHeight();

        dividerDrawable.setBounds(left, top, right, bottom);
        dividerDrawable.draw(c);
    }

    /**
     * parent receives the child view, so every position here is in that child's bounds. The
     * drawable level selects its image: 0 for the three list types, 2 for 2131493023 and 1 for
     * 2131493024; other types draw nothing.
     */
    private void drawEdgeMarker(Canvas canvas, View parent, int currentId, int prevId, int nextId) {
        switch (currentId) {
            case 2131493019:
            case 2131493020:
            case 2131493025:
                edgeDrawable.setLevel(0);
                break;
            case 2131493023:
                edgeDrawable.setLevel(2);
                break;
            case 2131493024:
                edgeDrawable.setLevel(1);
                break;
            default:
                return;
        }

        int intrinsicHeight = edgeDrawable.getIntrinsicHeight();

        // 画像ドロワブルの矩形を算出
        Rect edgeRect = new Rect();
        // Horizontally the rect is offset from edgeOffset by half the intrinsic height, not half
        // the width.
        edgeRect.left = edgeOffset - (intrinsicHeight / 2);
        // Centers the drawable vertically in the padded area. With top 100, bottom 300, no padding
        // and height 40, top is (100 + 300 - 40) / 2 = 180, so the rect spans 180 to 220 around
        // the midpoint 200.
        edgeRect.top = (parent.getTop() + parent.getPaddingTop() + parent.getBottom() - parent.getPaddingBottom() - intrinsicHeight) / 2;
        edgeRect.right = edgeRect.left + edgeDrawable.getIntrinsicWidth();
        edgeRect.bottom = edgeRect.top + intrinsicHeight;

        // 画像ドロワブルの矩形内部のマスク領域を算出
        RectF drawRect = new RectF();
        // The track is edgeWidth wide and centered on edgeOffset. By default it covers the child's
        // full height so the segments of adjacent items join.
        drawRect.left = edgeOffset - (edgeWidth / 2);
        drawRect.right = drawRect.left +  edgeWidth;
        drawRect.top = parent.getTop();
        drawRect.bottom = parent.getBottom();

        // マーカーの間隔
        int margin = edgeWidth;

        // マーカーのリンクを確認
        if ((prevId > 0) && (prevId != 2131493022)) {
            // A previous item of type 2131493021 makes the track start at the padded top, and
            // other linked types keep the full top. With no previous item, or one of type
            // 2131493022, the track starts margin above the marker as an end cap.
            if (prevId == 2131493021) {
                drawRect.top = parent.getTop() + parent.getPaddingTop();
            }
        } else {
            drawRect.top = edgeRect.top - margin;
        }
        if (nextId <= 0) {
            // The last item's track likewise stops margin below the marker.
            drawRect.bottom = edgeRect.bottom + margin;
        }

        Paint paint = new Paint();
        Path path = new Path();
        path.addRect(drawRect, Path.Direction.CW);

        // マーカーの色設定
        if (edgeDrawable.getLevel() == 2) {
            paint.setColor(selectedColor);
        } else {
            // The second rectangle is wound counter-clockwise, so under the path's default winding
            // fill it cancels the overlap and leaves a gap from margin above to margin below the
            // drawable. The selected level 2 draws the track solid instead.
            paint.setColor(edgeColor);
            // マーカーのドロワブル矩形を透明にマスキングする
            path.addRect(drawRect.left, edgeRect.top - margin,
                    drawRect.right, edgeRect.bottom + margin, Path.Direction.CCW);
        }
        canvas.drawPath(path, paint);

        edgeDrawable.setBounds(edgeRect);
        edgeDrawable.draw(canvas);
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Draw dividers by adapter's view type
        int childCount = parent.getChildCount();
        RecyclerView.Adapter adapter = parent.getAdapter();
        // View types must be positive, since 0 marks a missing neighbour both here and in the draw
        // methods.
        int mItemNum = adapter.getItemCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int currentId;
            int prevPosition = parent.getChildAdapterPosition(child) - 1;
            int nextPosition = parent.getChildAdapterPosition(child) + 1;
            int prevType = 0;
            int nextType = 0;
            if ( (prevPosition >= 0) && (prevPosition < mItemNum)) {
                prevType = adapter.getItemViewType(prevPosition);
            }
            if ( (nextPosition >= 0) && (nextPosition < mItemNum)) {
                nextType = adapter.getItemViewType(nextPosition);
            }

            currentId = parent.getChildViewHolder(child).getItemViewType();
            // Line Divider
            drawDivider(c, parent, child, currentId, nextType);

            // Edge Marker
            drawEdgeMarker(c, child, currentId, prevType, nextType);
        }
    }
}
