package jp.co.weltalin.android.news.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The ring round the face is cut into one arc per topic; the arc of the topic shown is lit, and its
 * title stands in the lower half of the face. Every updateRate frames the next topic is shown.
 */
class SeparateWatchFaceEngine extends BaseWatchFaceEngine {
    private final SeparateWatchFaceService face;

    SeparateWatchFaceEngine(SeparateWatchFaceService face) {
        super(face);
        this.face = face;
        float density = face.getResources().getDisplayMetrics().density;
        face.pages = new ArrayList<String>();
        face.ringWidth = Math.round(6 * density);
        face.ringHeight = Math.round(14 * density);
        face.updateRate = 30;
        face.bounds = new RectF();
        face.innerBounds = new RectF();
        face.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        face.strokePaint.setStyle(Paint.Style.STROKE);
        face.strokePaint.setStrokeWidth(face.ringWidth);
        face.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        face.fillPaint.setColor(Color.WHITE);
        face.fillPaint.setTextAlign(Paint.Align.CENTER);
        face.fillPaint.setTextSize(face.ringHeight);
    }

    @Override
    protected void setItems(List<String> titles) {
        face.pages = new ArrayList<String>(titles);
        face.frameCount = 0;
    }

    @Override
    protected void drawItems(Canvas canvas, Rect bounds) {
        int count = face.pages.size();
        if (count == 0) {
            return;
        }
        float half = face.ringWidth / 2f;
        face.bounds.set(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half);
        face.innerBounds.set(face.bounds);
        face.innerBounds.inset(face.ringWidth * 2, face.ringWidth * 2);
        int page = (face.frameCount / face.updateRate) % count;
        float sweep = 360f / count;
        for (int i = 0; i < count; i++) {
            face.strokePaint.setColor(i == page ? Color.rgb(0xff, 0x00, 0x33) : Color.DKGRAY);
            // a small gap keeps the arcs apart
            canvas.drawArc(face.bounds, -90 + i * sweep + 1, sweep - 2, false, face.strokePaint);
        }
        String title = (String) face.pages.get(page);
        // titles longer than the inner circle is wide are cut
        int chars = face.fillPaint.breakText(title, true, face.innerBounds.width(), null);
        canvas.drawText(title.substring(0, chars), face.innerBounds.centerX(), face.innerBounds.centerY() + face.ringHeight * 2, face.fillPaint);
        face.frameCount++;
    }
}
