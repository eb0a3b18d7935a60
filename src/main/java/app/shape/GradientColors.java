/*
 * Holds parallel arrays of gradient stop positions and ARGB colors. interpolateColors overwrites
 * both arrays in place with a blend of two other gradients. The getters return these same arrays,
 * not copies, so callers see every later interpolation.
 */
package app.shape;

import app.util.Colors;
import app.util.Numbers;

public class GradientColors {
    private final int[] colors;
    private final float[] positions;

    public GradientColors(float[] positions, int[] colors) {
        this.positions = positions;
        this.colors = colors;
    }

    /**
     * Only the color lengths are compared. This gradient's arrays and both sources' position
     * arrays must be at least as long as gc1's color array, or indexing throws.
     */
    public void interpolateColors(GradientColors gc1, GradientColors gc2, float progress) {
        if (gc1.colors.length != gc2.colors.length) {
            throw new IllegalArgumentException("Cannot interpolate between gradients. Lengths vary (" + gc1.colors.length + " vs " + gc2.colors.length + ")");
        }
        for (int i = 0; i < gc1.colors.length; i++) {
            this.positions[i] = Numbers.lerp(gc1.positions[i], gc2.positions[i], progress);
            this.colors[i] = Colors.blend(progress, gc1.colors[i], gc2.colors[i]);
        }
    }

    public int[] getColors() {
        return this.colors;
    }

    public float[] getPositions() {
        return this.positions;
    }

    public int getColorCount() {
        return this.colors.length;
    }
}
