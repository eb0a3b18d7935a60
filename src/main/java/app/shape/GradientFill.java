package app.shape;

import android.graphics.Path;

import androidx.annotation.Nullable;

import app.animated.AnimatedFloat;
import app.animated.AnimatedGradient;
import app.animated.AnimatedOpacity;
import app.animated.AnimatedPoint;
import app.content.Content;
import app.content.GradientFillContent;

import com.airbnb.lottie.model.content.GradientType;

/**
 * Model of an animated gradient fill element. It holds the gradient type, the path fill type, the
 * gradient data (startPoint as an AnimatedGradient, endPoint as an AnimatedOpacity), the animated
 * start and end points, two optional highlight values and a hidden flag. createContent passes the
 * model to a GradientFillContent, which can read these values through the getters. All fields are
 * final.
 */
public class GradientFill implements ContentModel {
    private final Path.FillType fillType;
    private final GradientType gradientType;
    /**
     * The highlight values may be null. The constructor accepts them unchecked, and no getter
     * exposes them.
     */
    @Nullable
    private final AnimatedFloat highlightAngle;
    @Nullable
    private final AnimatedFloat highlightLength;
    private final boolean hidden;
    private final AnimatedOpacity endPoint;
    private final AnimatedPoint endValue;
    private final String name;
    private final AnimatedGradient startPoint;
    private final AnimatedPoint startValue;

    /**
     * The parameter order differs from the field order. Two AnimatedPoint parameters sit side by
     * side (startValue, then endValue), so swapping them still compiles but changes which point is
     * the start.
     */
    public GradientFill(String name, GradientType gradientType, Path.FillType fillType, AnimatedGradient startPoint, AnimatedOpacity endPoint, AnimatedPoint startValue, AnimatedPoint endValue, AnimatedFloat highlightLength, AnimatedFloat highlightAngle, boolean hidden) {
        this.gradientType = gradientType;
        this.fillType = fillType;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.startValue = startValue;
        this.endValue = endValue;
        this.name = name;
        this.highlightLength = highlightLength;
        this.highlightAngle = highlightAngle;
        this.hidden = hidden;
    }

    @Override // app.shape.ContentModel
    public Content createContent(com.airbnb.lottie.LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.BaseLayer layer) {
        return new GradientFillContent(lottieDrawable, layer, this);
    }

    public AnimatedPoint getEndValue() {
        return this.endValue;
    }

    public Path.FillType getFillType() {
        return this.fillType;
    }

    public AnimatedGradient getStartPoint() {
        return this.startPoint;
    }

    public GradientType getGradientType() {
        return this.gradientType;
    }

    public String getName() {
        return this.name;
    }

    public AnimatedOpacity getEndPoint() {
        return this.endPoint;
    }

    public AnimatedPoint getStartValue() {
        return this.startValue;
    }

    public boolean isHidden() {
        return this.hidden;
    }
}
