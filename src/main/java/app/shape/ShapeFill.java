package app.shape;

import android.graphics.Path;

import androidx.annotation.Nullable;

import app.animated.AnimatedColor;
import app.animated.AnimatedOpacity;
import app.content.Content;
import app.content.ShapeFillContent;

/**
 * An immutable model of a solid fill. It holds a name, a path fill type, an optional animated
 * color and opacity, a fillEnabled flag and a hidden flag. createContent passes the model to a
 * ShapeFillContent, which can read the values through the getters.
 */
public class ShapeFill implements ContentModel {
    /**
     * Opacity and color may each be null, and getColor and getOpacity pass that null through to
     * callers.
     */
    @Nullable
    private final AnimatedOpacity opacity;
    @Nullable
    private final AnimatedColor color;
    /**
     * fillEnabled has no getter; toString is its only reader.
     */
    private final boolean fillEnabled;
    private final Path.FillType fillType;
    private final String name;
    private final boolean hidden;

    public ShapeFill(String name, boolean fillEnabled, Path.FillType fillType, @Nullable AnimatedColor color, @Nullable AnimatedOpacity opacity, boolean hidden) {
        this.name = name;
        this.fillEnabled = fillEnabled;
        this.fillType = fillType;
        this.color = color;
        this.opacity = opacity;
        this.hidden = hidden;
    }

    @Override // app.shape.ContentModel
    public Content createContent(com.airbnb.lottie.LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.BaseLayer layer) {
        return new ShapeFillContent(lottieDrawable, layer, this);
    }

    @Nullable
    public AnimatedColor getColor() {
        return this.color;
    }

    public Path.FillType getFillType() {
        return this.fillType;
    }

    public String getName() {
        return this.name;
    }

    @Nullable
    public AnimatedOpacity getOpacity() {
        return this.opacity;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    @Override // java.lang.Object
    public String toString() {
        // The text includes only fillEnabled, and the color label is written with no value after
        // it.
        return "ShapeFill{color=, fillEnabled=" + this.fillEnabled + '}';
    }
}
