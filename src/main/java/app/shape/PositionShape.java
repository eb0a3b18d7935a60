package app.shape;

import android.graphics.PointF;

import app.animated.AnimatedPoint;
import app.animated.AnimatedValue;
import app.content.Content;
import app.content.PositionShapeContent;

/**
 * An immutable model of a shape element with an animated position, an animated size, and hidden
 * and reversed flags. createContent wraps the model in a PositionShapeContent for the given
 * drawable and layer.
 */
public class PositionShape implements ContentModel {
    private final String name;
    /**
     * The position is held as a general AnimatedValue of PointF rather than an AnimatedPoint, so
     * any PointF-producing animation can drive it.
     */
    private final AnimatedValue<PointF, PointF> position;
    private final AnimatedPoint size;
    private final boolean hidden;
    private final boolean reversed;

    public PositionShape(String name, AnimatedValue<PointF, PointF> position, AnimatedPoint size, boolean hidden, boolean reversed) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.hidden = hidden;
        this.reversed = reversed;
    }

    @Override // app.shape.ContentModel
    public Content createContent(com.airbnb.lottie.LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.BaseLayer layer) {
        return new PositionShapeContent(lottieDrawable, layer, this);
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

    public boolean isHidden() {
        return this.hidden;
    }
}
