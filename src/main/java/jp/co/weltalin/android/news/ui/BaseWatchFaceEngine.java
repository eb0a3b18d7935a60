package jp.co.weltalin.android.news.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.SurfaceHolder;

import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.Wearable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.weltalin.android.news.config.OverlayPaths;
import jp.co.weltalin.android.news.service.WatchFaceStatusService;
import jp.co.weltalin.android.news.util.WearDataParser;
import jp.co.weltalin.android.news.util.WearSettings;

/**
 * Draws the time in the middle of the face and lets the face draw the topic titles around it. The
 * titles come from the topic list the phone puts into the data layer; each change redraws the face.
 */
public abstract class BaseWatchFaceEngine extends CanvasWatchFaceService.Engine implements DataClient.OnDataChangedListener {

    private static final long FRAME_MILLIS = 50;

    protected final BaseWatchFaceService service;
    private final Paint clockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::invalidate;

    protected BaseWatchFaceEngine(BaseWatchFaceService service) {
        service.super();
        this.service = service;
        clockPaint.setColor(Color.WHITE);
        clockPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onCreate(SurfaceHolder holder) {
        super.onCreate(holder);
        new WearSettings(service).setStoredValue(service.getClass().getName());
        WatchFaceStatusService.scheduleDailyAlarm(service);
        DataClient client = Wearable.getDataClient(service);
        client.addListener(this);
        client.getDataItems(Uri.parse("wear://*" + OverlayPaths.ARTICLES_PATH))
                .addOnSuccessListener(this::onDataItems);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(frame);
        new WearSettings(service).clear();
        Wearable.getDataClient(service).removeListener(this);
        super.onDestroy();
    }

    private void onDataItems(DataItemBuffer items) {
        for (DataItem item : items) {
            onDataItemChanged(item);
        }
        items.release();
    }

    @Override
    public void onDataChanged(DataEventBuffer events) {
        for (DataEvent event : events) {
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                onDataItemChanged(event.getDataItem());
            }
        }
    }

    /** A data item the phone wrote: a new topic list is shown at once. */
    public void onDataItemChanged(DataItem item) {
        if (OverlayPaths.ARTICLES_PATH.equals(item.getUri().getPath())) {
            setItems(WearDataParser.parseTitles(item));
            invalidate();
        }
    }

    @Override
    public void onTimeTick() {
        super.onTimeTick();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas, Rect bounds) {
        canvas.drawColor(Color.BLACK);
        int inset = service.getBaseSize();
        float width = bounds.width() - 2f * inset;
        clockPaint.setTextSize(width / 4f * service.getScale());
        String time = new SimpleDateFormat("HH:mm", Locale.JAPAN).format(new Date());
        canvas.drawText(time, bounds.exactCenterX(), bounds.exactCenterY() - clockPaint.getTextSize() / 2f, clockPaint);
        drawItems(canvas, bounds);
        handler.removeCallbacks(frame);
        if (isVisible()) {
            // the titles move: the next frame follows while the face is on screen
            handler.postDelayed(frame, FRAME_MILLIS);
        }
    }

    /** The titles of the latest topics, newest first. */
    protected abstract void setItems(List<String> titles);

    /** Draws the titles around the clock. */
    protected abstract void drawItems(Canvas canvas, Rect bounds);
}
