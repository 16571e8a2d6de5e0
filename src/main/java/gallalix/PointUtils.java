/*
 * Converts polar coordinates around a center into a screen point for drawing.
 */
package gallalix;

import android.graphics.PointF;

public class PointUtils {
    /**
     * The point at the given angle (radians, 0 = right, growing clockwise on screen) and distance
     * from center.
     */
    public static PointF polarPoint(float angle, float radius, PointF center) {
        // Example: angle π/2, radius 10 and center (50, 50) give about (50, 60), below the center
        // because screen y grows downward.
        return new PointF((float) (center.x + radius * Math.cos(angle)),
                (float) (center.y + radius * Math.sin(angle)));
    }
}
