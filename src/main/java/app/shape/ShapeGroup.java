package app.shape;

import java.util.Arrays;
import java.util.List;

import app.content.Content;
import app.content.ShapeGroupContent;

/**
 * A named group of child shape models with a hidden flag. createContent hands the group to a
 * ShapeGroupContent, which can reach the children through getShapes.
 */
public class ShapeGroup implements ContentModel {
    private final String name;
    private final List<ContentModel> shapes;
    private final boolean hidden;

    public ShapeGroup(String name, List<ContentModel> shapes, boolean hidden) {
        this.name = name;
        // The caller's list is stored as given, so changes made to it later show up in getShapes.
        this.shapes = shapes;
        this.hidden = hidden;
    }

    @Override // app.shape.ContentModel
    public Content createContent(com.airbnb.lottie.LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.BaseLayer layer) {
        return new ShapeGroupContent(lottieDrawable, layer, this);
    }

    public List<ContentModel> getShapes() {
        return this.shapes;
    }

    public String getName() {
        return this.name;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    @Override // java.lang.Object
    public String toString() {
        // Each child is printed with its own toString, so nested groups print recursively. A null
        // list here throws.
        return "ShapeGroup{name='" + this.name + "' Shapes: " + Arrays.toString(this.shapes.toArray()) + '}';
    }
}
