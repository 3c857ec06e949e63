package geometry;

/**
 * Small arithmetic shared by the layer views and the interpolators.
 */
public final class GeometryUtil {
    /** Returns (a - b) * c + d. */
    public static float multiplyDifferenceAdd(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }
}
