/* Stand-in for the outside ad SDK's ripple text button used in the ad card layouts: a plain TextView. */
package com.dianxinos.outerads.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CommonRippleTextView extends TextView {

    public CommonRippleTextView(Context context) {
        super(context);
    }

    public CommonRippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
