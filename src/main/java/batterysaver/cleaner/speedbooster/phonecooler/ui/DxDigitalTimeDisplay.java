/*
 * A LinearLayout that inflates an hours and minutes display and shows a time passed to setTime.
 * When built from XML, optional attributes for text size and padding override the inflated layout
 * once onFinishInflate has bound the child views. The whole view acts as a single clickable,
 * focusable unit, and a click is forwarded to the public clickListener field with this view as its
 * argument. A touch down, up or cancel re-renders the stored time unless passThrough is set.
 */
package batterysaver.cleaner.speedbooster.phonecooler.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.doctor.energysaver.batterysaver.R;

import gallalix.TypefaceManager;

public class DxDigitalTimeDisplay extends LinearLayout implements View.OnClickListener {
    /**
     * Raw values from setTime, kept unclamped, and clamped only when they are displayed.
     */
    private int hours;
    private int minutes;
    private TextView hoursText;
    private TextView minutesText;

    private TextView hoursLabel;
    private TextView minutesLabel;
    private Typeface typeface;

    /**
     * When true, onTouchEvent skips the refresh and goes straight to the LinearLayout handling.
     */
    private boolean passThrough;

    private float hoursTextSize;
    private float labelTextSize;
    private int digitPadding;
    private float labelPadding;

    /**
     * No attributes are read here, so all size fields stay 0 and the inflated layout keeps its own
     * sizes. Created in code, no inflater calls onFinishInflate, so the text views are bound here.
     */
    public DxDigitalTimeDisplay(Context context) {
        super(context);
        initLayout();
        onFinishInflate();
    }

    public DxDigitalTimeDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DxDigitalTimeDisplay);
        // A value of 0 means "not set", because onFinishInflate skips every override that is still
        // 0. The hours size is applied to the minutes digits too.
        hoursTextSize = ta.getDimension(R.styleable.DxDigitalTimeDisplay_dtHoursTextSize, 0);
        labelTextSize = ta.getDimension(R.styleable.DxDigitalTimeDisplay_dtLabelTextSize, 0);
        digitPadding = ta.getDimensionPixelSize(R.styleable.DxDigitalTimeDisplay_dtPaddingDigit, 0);
        // Read as whole pixels but stored in a float, then cast back to int when it is applied.
        labelPadding = ta.getDimensionPixelSize(R.styleable.DxDigitalTimeDisplay_dtPaddingLabel, 0);
        ta.recycle();
        initLayout();
    }

    private void initLayout() {
        typeface = TypefaceManager.getInstance(getContext()).getTypeface();
        // Inflates the children into this view, so findViewById in onFinishInflate can locate
        // them.
        inflate(getContext(), R.layout.digital_time_display, this);
    }

    public View.OnClickListener clickListener = null;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hoursText = findViewById(R.id.digital_time_text_hours);
        // Each digit view is rendered through a software layer with its own paint, and only on API
        // 14 and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            hoursText.setLayerType(View.LAYER_TYPE_SOFTWARE, hoursText.getPaint());
        }

        minutesText = findViewById(R.id.digital_time_text_minutes);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            minutesText.setLayerType(View.LAYER_TYPE_SOFTWARE, minutesText.getPaint());
        }

        hoursLabel = findViewById(R.id.digital_time_text_hours_lable);
        minutesLabel = findViewById(R.id.digital_time_text_minutes_lable);

        if (hoursTextSize != 0) {
            hoursText.setTextSize(TypedValue.COMPLEX_UNIT_PX, hoursTextSize);
            minutesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, hoursTextSize);
        }

        if (labelTextSize != 0) {
            hoursLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
            minutesLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        }

        if (digitPadding != 0) {
            // The cast to LinearLayout.LayoutParams requires the digit's parent to be a
            // LinearLayout, and it throws ClassCastException otherwise. The digit's left, top and
            // bottom margins become its padding, and digitPadding becomes its right padding.
            LayoutParams lp = (LayoutParams) hoursText.getLayoutParams();
            hoursText.setPadding(lp.leftMargin, lp.topMargin, digitPadding, lp.bottomMargin);
            minutesText.setPadding(lp.leftMargin, lp.topMargin, digitPadding, lp.bottomMargin);
        }

        // Only the hours label receives this right padding, and the minutes label keeps its
        // padding from the layout.
        if (labelPadding != 0) {
            LayoutParams lp = (LayoutParams) hoursLabel.getLayoutParams();
            hoursLabel.setPadding(lp.leftMargin, lp.topMargin, (int) labelPadding, lp.bottomMargin);
        }

        // The shared typeface is set on the digits only, so the labels keep the layout's font.
        hoursText.setTypeface(typeface);
        minutesText.setTypeface(typeface);

        setOnClickListener(this);
        setClickable(true);
        setFocusable(true);
        // Blocks the child text views from taking focus, so the whole display is the only focus
        // target.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    private void updateDisplay() {
        int shownHours = 0, shownMinutes = 0;

        // Negative inputs are shown as 0: setTime(-3, 45) displays "0" and "45".
        if (minutes > 0)
            shownMinutes = minutes;

        if (hours > 0)
            shownHours = hours;

        // Only 1 to 9 get a leading zero, so 7 hours gives "07", 0 stays "0", and 125 minutes
        // shows as "125" with no wrapping into hours.
        String hoursString = (shownHours < 10 && shownHours != 0)
                ? "0" + String.valueOf(shownHours) : String.valueOf(shownHours);
        String minutesString = (shownMinutes < 10 && shownMinutes != 0)
                ? "0" + String.valueOf(shownMinutes) : String.valueOf(shownMinutes);
        hoursText.setText(hoursString);
        minutesText.setText(minutesString);
    }

    /**
     * Shows the given hours and minutes.
     */
    public void setTime(int hours, int minutes) {
        // Needs onFinishInflate to have bound the text views first, because updateDisplay writes
        // to them.
        this.hours = hours;
        this.minutes = minutes;
        updateDisplay();
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Passes this display rather than v, and does nothing when no listener is set.
            clickListener.onClick(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (passThrough)
            return super.onTouchEvent(ev);

        // Each of the three cases re-renders the stored time. super.onTouchEvent then detects the
        // click that leads to onClick.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updateDisplay();
                break;
            case MotionEvent.ACTION_UP:
                updateDisplay();
                break;
            case MotionEvent.ACTION_CANCEL:
                updateDisplay();
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Colors digits and labels alike. It needs the views bound by onFinishInflate, because the
     * fields are null before that.
     */
    public void setTextColor(int color) {
        hoursText.setTextColor(color);
        hoursLabel.setTextColor(color);
        minutesText.setTextColor(color);
        minutesLabel.setTextColor(color);
    }
}
