package gallalix;

import com.doctor.energysaver.batterysaver.R;

/**
 * Attribute arrays of the custom views (res/values/attrs.xml). Their attr names sort in the index
 * order the views read.
 */
public class AttrStyleables {
    /** 0 corner radius, 1 background colour, 2 ripple colour. */
    public static final int[] ripple = R.styleable.ripple;
    /** 0 main stroke width, 1 text size. */
    public static final int[] RemainTimeCycleView = R.styleable.RemainTimeCycleView;
    /** 0 hours text size, 1 label text size, 2 digit padding, 3 label padding. */
    public static final int[] DxDigitalTimeDisplay = R.styleable.DxDigitalTimeDisplay;
}
