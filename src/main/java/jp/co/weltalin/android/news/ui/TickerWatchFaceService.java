/*
 * Watch face service that returns a new TickerWatchFaceEngine for every onCreateEngine call and
 * gives the base class a scale of 1 and a base size taken from ringWidth. Ticker items, bounds,
 * paints, text size and ticker dimensions are held in package-visible fields.
 */
package jp.co.weltalin.android.news.ui;

import android.graphics.Paint;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;

import java.util.ArrayList;

public class TickerWatchFaceService extends BaseWatchFaceService {

	private static final String TAG = TickerWatchFaceService.class.getSimpleName();

	private final TickerWatchFaceService service  = this;

	ArrayList tickerItems;

	Rect bounds;

	Paint strokePaint;
	Paint fillPaint;

	int ringWidth;

	int ringHeight;
	int textSize;
	int tickerWidth;
	int tickerOffset;

	@Override
	public WallpaperService.Engine onCreateEngine() {
		return createEngine();
	}


	/**
	 * Every call builds a new TickerWatchFaceEngine; onCreateEngine delegates here.
	 */
	@Override
	public BaseWatchFaceEngine createEngine(){
		return new TickerWatchFaceEngine(this);
	}

	@Override
	protected int getBaseSize () {
		return ringWidth;
	}

	@Override
	protected float getScale() {
		return 1f;
	}


}
