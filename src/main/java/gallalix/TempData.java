/*
 * Holds the caller's array without copying; final fixes only the reference.
 */
package gallalix;

/**
 * The recent CPU temperatures (degrees Celsius, oldest first) that CPUPathView draws as a curve.
 */
public class TempData {
    public final float[] temps;

    public TempData(float[] temps) {
        this.temps = temps;
    }
}
