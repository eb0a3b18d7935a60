package app.shape;

import app.animated.AnimatedShape;
import app.content.Content;
import app.content.ShapePathContent;

/**
 * An immutable model of a named path element: animated shape data, an index and a hidden flag.
 * createContent passes the model to a ShapePathContent.
 */
public class ShapePath implements ContentModel {
    /**
     * The index has no getter; toString is its only reader.
     */
    private final int index;
    private final String name;
    private final AnimatedShape shapeData;
    private final boolean hidden;

    public ShapePath(String name, int index, AnimatedShape shapeData, boolean hidden) {
        this.name = name;
        this.index = index;
        this.shapeData = shapeData;
        this.hidden = hidden;
    }

    @Override // app.shape.ContentModel
    public Content createContent(com.airbnb.lottie.LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.BaseLayer layer) {
        return new ShapePathContent(lottieDrawable, layer, this);
    }

    public String getName() {
        return this.name;
    }

    public AnimatedShape getShapeData() {
        return this.shapeData;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    @Override // java.lang.Object
    public String toString() {
        return "ShapePath{name=" + this.name + ", index=" + this.index + '}';
    }
}
