/*
 * Draws the ticker face's ring each frame and scrolls one topic title at a time across the lower
 * half. The scroll state is split between the service (items, offset, width) and this engine
 * (current). setItems resets both, so a new list starts with its first title at the right edge.
 */
package jp.co.weltalin.android.news.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * A ring round the face and, across the lower half, a band in which the topic titles run one after
 * another from right to left, a step per frame.
 */
class TickerWatchFaceEngine extends BaseWatchFaceEngine {
    private final TickerWatchFaceService face;
    private int current;

    TickerWatchFaceEngine(TickerWatchFaceService face) {
        super(face);
        this.face = face;
        // With density 2 the ring stroke is 12 px, the band is 56 px high and the text is 32 px,
        // so the title moves textSize / 4 = 8 px per frame.
        float density = face.getResources().getDisplayMetrics().density;
        face.tickerItems = new ArrayList<String>();
        face.ringWidth = Math.round(6 * density);
        face.ringHeight = Math.round(28 * density);
        face.textSize = Math.round(16 * density);
        face.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        face.strokePaint.setStyle(Paint.Style.STROKE);
        face.strokePaint.setStrokeWidth(face.ringWidth);
        face.strokePaint.setColor(Color.rgb(0xff, 0x00, 0x33));
        face.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        face.fillPaint.setColor(Color.WHITE);
        face.fillPaint.setTextSize(face.textSize);
    }

    @Override
    protected void setItems(List<String> titles) {
        face.tickerItems = new ArrayList<String>(titles);
        current = 0;
        face.tickerOffset = 0;
    }

    @Override
    protected void drawItems(Canvas canvas, Rect bounds) {
        face.bounds = bounds;
        float half = face.ringWidth / 2f;
        // The radius is half the shorter side minus half the stroke, so the stroke stays inside
        // bounds. The ring is drawn before the empty check, so it still shows when there are no
        // titles.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f - half, face.strokePaint);
        if (face.tickerItems.isEmpty()) {
            return;
        }
        // current only grows, and the modulo wraps it back to the first title after the last.
        String title = (String) face.tickerItems.get(current % face.tickerItems.size());
        face.tickerWidth = Math.round(face.fillPaint.measureText(title));
        float top = bounds.exactCenterY() + face.ringHeight / 2f;
        float x = bounds.right - face.tickerOffset;
        // The baseline sits a third of the text size below the band's middle; with centre 200,
        // band 56 and text 32 that is 200 + 56 + 10.7 ≈ 266.7.
        canvas.drawText(title, x, top + face.ringHeight / 2f + face.textSize / 3f, face.fillPaint);
        face.tickerOffset += face.textSize / 4;
        // The text starts at x and runs right, so with bounds 0..400 and a 200 px title it has
        // left once the offset passes 600.
        if (x + face.tickerWidth < bounds.left) {
            // the title has left the band: the next one enters from the right
            current++;
            face.tickerOffset = 0;
        }
    }
}
