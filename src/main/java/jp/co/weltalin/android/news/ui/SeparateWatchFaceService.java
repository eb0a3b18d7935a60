/*
 * Watch face service that returns a new SeparateWatchFaceEngine for every onCreateEngine request
 * and gives the base class a fixed scale of 0.9 and a base size read from updateRate. The pages
 * list, bounds, paints, and ring and frame counters are package-visible fields rather than private
 * ones.
 */
package jp.co.weltalin.android.news.ui;

import android.graphics.Paint;
import android.graphics.RectF;
import android.service.wallpaper.WallpaperService;

import java.util.ArrayList;

public class SeparateWatchFaceService extends BaseWatchFaceService {

	private static final String TAG = TickerWatchFaceService.class.getSimpleName();

	private final SeparateWatchFaceService service = this;

	ArrayList pages;

	RectF bounds;
	RectF innerBounds;

	Paint strokePaint;
	Paint fillPaint;

	int ringHeight;
	int ringWidth;
	int updateRate;
	int frameCount;

	@Override
	public WallpaperService.Engine onCreateEngine() {
		return createEngine();
	}

	/**
	 * Every call builds a new engine; onCreateEngine delegates here, so it never
	 * reuses an earlier engine.
	 */
	@Override
	public BaseWatchFaceEngine createEngine(){
		return new SeparateWatchFaceEngine(this);
	}

	@Override
	protected float getScale() {
		return 0.9f;
	}

	@Override
	protected int getBaseSize() {
		return updateRate;
	}
}
