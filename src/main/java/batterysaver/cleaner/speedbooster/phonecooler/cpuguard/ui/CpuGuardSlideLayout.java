/*
 * A plain LinearLayout with no added behaviour. Both constructors pass straight through, so
 * inflating it from XML works exactly as for a LinearLayout.
 */
package batterysaver.cleaner.speedbooster.phonecooler.cpuguard.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The result part of the CPU guard page (temperature, curve, list, button), slid in after the
 * scan.
 */
public class CpuGuardSlideLayout extends LinearLayout {
    public CpuGuardSlideLayout(Context context) {
        super(context);
    }

    public CpuGuardSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
