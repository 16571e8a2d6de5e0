package gallalix;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import batterysaver.cleaner.speedbooster.phonecooler.cpuguard.ui.CoolDownScanView;

/**
 * Cubic Bezier easing with endpoints fixed at 0 and 1 and two control points, sampled in 1024
 * steps.
 */
public class BezierInterpolator implements Interpolator {

  final CoolDownScanView view;

  private final PointF controlPointA;
  private final PointF controlPointB;
  private int index;

  public BezierInterpolator(CoolDownScanView view, float x1, float y1, float x2, float y2) {
    this.view = view;
    index = 0;
    controlPointA = new PointF();
    controlPointB = new PointF();
    controlPointA.x = x1;
    controlPointA.y = y1;
    controlPointB.x = x2;
    controlPointB.y = y2;
  }

  @Override
  public float getInterpolation(float input) {
    float t = input;
    // The search resumes from the last match, or starts over when the input is below it, as
    // when a cancelled run starts again; the position is only kept when a match is found.
    int i = bezierValue(index / 1024.0, 0, controlPointA.x, controlPointB.x, 1.0) <= input ? index : 0;
    // Step i gives t = i / 1024, e.g. i = 512 gives 0.5.
    for (; i < 1024; ++i) {
      t = 1.0F * i / 1024.0F;
      if (bezierValue(t, 0, controlPointA.x, controlPointB.x, 1.0) >= input) {
        index = i;
        break;
      }
    }

    // With no match, t is left at 1023/1024. An output above 0.999 snaps to 1 and resets the
    // search for the next run.
    double output = bezierValue(t, 0, controlPointA.y, controlPointB.y, 1);
    if (output > 0.999) {
      output = 1.0f;
      index = 0;
    }

    return (float) output;
  }

  private double bezierValue(double t, double p0, double p1, double p2, double p3) {
    return Math.pow(1.0 - t, 3.0) * p0
        + 3 * Math.pow(1.0 - t, 2.0) * t * p1
        + 3 * (1.0 - t) * Math.pow(t, 2.0) * p2
        + Math.pow(t, 3.0) * p3;
  }
}
