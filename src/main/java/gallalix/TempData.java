package gallalix;

/**
 * The recent CPU temperatures (degrees Celsius, oldest first) that CPUPathView draws as a curve.
 */
public class TempData {
    public final float[] temps;
    public final boolean normal;

    public TempData(float[] temps, boolean normal) {
        this.temps = temps;
        this.normal = normal;
    }
}
