// Stands in for the ad SDK's bundled ad-choices icons (model.AdIconCollection). The SDK ships them as
// images; here they are drawn: an "i" in a ring, light for dark themes and dark for light themes.
package model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class AdIconCollection {
    private static final int SIZE = 39;

    /** The icon an ad shows by default (the one for light themes). */
    public Bitmap getIcon() {
        return getLightIcon();
    }

    public Bitmap getDarkIcon() {
        return draw(Color.WHITE);
    }

    public Bitmap getLightIcon() {
        return draw(Color.GRAY);
    }

    private static Bitmap draw(int color) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(SIZE / 10f);
        float c = SIZE / 2f;
        canvas.drawCircle(c, c, c - SIZE / 10f, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(c, SIZE * 0.3f, SIZE / 16f, paint);
        canvas.drawRect(c - SIZE / 20f, SIZE * 0.42f, c + SIZE / 20f, SIZE * 0.74f, paint);
        return bitmap;
    }
}
