package app.shape;

import android.graphics.PointF;

import app.animated.AnimatedFloat;
import app.animated.AnimatedPoint;
import app.animated.AnimatedValue;
import app.content.Content;
import app.content.RectangleShapeContent;

/**
 * An immutable model of a rectangle element. It holds a name, an animated position and size, an
 * animated corner radius and a reversed flag. createContent passes the model to a new
 * RectangleShapeContent, which can read these values back through the getters.
 */
public class RectangleShape implements ContentModel {
    private final AnimatedFloat cornerRadius;
    private final String name;
    private final AnimatedValue<PointF, PointF> position;
    private final AnimatedPoint size;
    private final boolean reversed;

    public RectangleShape(String name, AnimatedValue<PointF, PointF> position, AnimatedPoint size, AnimatedFloat cornerRadius, boolean reversed) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.cornerRadius = cornerRadius;
        this.reversed = reversed;
    }

    @Override // app.shape.ContentModel
    public Content createContent(com.airbnb.lottie.LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.BaseLayer layer) {
        return new RectangleShapeContent(lottieDrawable, layer, this);
    }

    public AnimatedFloat getCornerRadius() {
        return this.cornerRadius;
    }

    public String getName() {
        return this.name;
    }


    public AnimatedValue<PointF, PointF> getPosition() {
        return this.position;
    }


    public AnimatedPoint getSize() {
        return this.size;
    }

    public boolean isReversed() {
        return this.reversed;
    }

    @Override // java.lang.Object
    public String toString() {
        // Only position and size are printed; name, corner radius and the reversed flag are left
        // out.
        return "RectangleShape{position=" + this.position + ", size=" + this.size + '}';
    }
}
