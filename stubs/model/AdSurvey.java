// Stands in for the ad SDK's in-banner survey model (model.AdSurvey, not in this repository): the
// question groups of a survey ad and the check and arrow marks the SDK draws beside its answers.
package model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

public class AdSurvey {
    private static final int SIZE = 36;
    private final List<SurveyGroup> groups;

    public AdSurvey(List<SurveyGroup> groups) {
        this.groups = groups;
    }

    public List<SurveyGroup> getGroups() {
        return groups;
    }

    public Bitmap getCheckImage() {
        return draw(new float[] {0.2f, 0.5f, 0.42f, 0.72f, 0.8f, 0.3f});
    }

    public Bitmap getRightArrowImage() {
        return draw(new float[] {0.35f, 0.2f, 0.65f, 0.5f, 0.35f, 0.8f});
    }

    /** A gray polyline through the given (x, y) fractions of the mark's size. */
    private static Bitmap draw(float[] points) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(SIZE / 10f);
        Path path = new Path();
        path.moveTo(points[0] * SIZE, points[1] * SIZE);
        for (int i = 2; i < points.length; i += 2) {
            path.lineTo(points[i] * SIZE, points[i + 1] * SIZE);
        }
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }

    /** One question: its title and the answers offered. */
    public static class SurveyGroup {
        private final String title;
        private final List<SurveyItem> items;

        public SurveyGroup(String title, List<SurveyItem> items) {
            this.title = title;
            this.items = items;
        }

        public String getTitle() {
            return title;
        }

        public List<SurveyItem> getItems() {
            return items;
        }
    }

    /** One answer: the label shown and the value sent. */
    public static class SurveyItem {
        private final String label;
        private final String value;

        public SurveyItem(String label, String value) {
            this.label = label;
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
