/*
 * An immutable description of an ellipse element: a name, an animated position and size, a
 * transform, and a reversed flag. createContent hands the whole model to a new
 * EllipseShapeContent, which can read these values back through the getters. No field changes
 * after construction.
 */
package app.shape;

import androidx.annotation.Nullable;

import app.animated.AnimatedFloat;
import app.animated.AnimatedTransform;
import app.content.Content;
import app.content.EllipseShapeContent;

public class EllipseShape implements ContentModel {
    private final String name;
    private final AnimatedFloat position;
    private final AnimatedFloat size;
    private final AnimatedTransform transform;
    private final boolean reversed;

    public EllipseShape(String name, AnimatedFloat position, AnimatedFloat size, AnimatedTransform transform, boolean reversed) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.transform = transform;
        this.reversed = reversed;
    }

    @Override // app.shape.ContentModel
    @Nullable
    public Content createContent(com.airbnb.lottie.LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.BaseLayer layer) {
        // Always returns a new content object, even though the interface allows null.
        return new EllipseShapeContent(lottieDrawable, layer, this);
    }

    public AnimatedFloat getPosition() {
        return this.position;
    }

    public String getName() {
        return this.name;
    }

    public AnimatedFloat getSize() {
        return this.size;
    }

    public AnimatedTransform getTransform() {
        return this.transform;
    }

    public boolean isReversed() {
        return this.reversed;
    }
}
