/*
 * A TextView used as an on/off switch whose state shows only through its background drawable.
 * setStatus stores the flag and picks the on or off drawable, and getStatus reads the flag back.
 * After XML inflation the view starts in the off state. The shown code does not toggle the state
 * on click, so callers flip it themselves.
 */
package batterysaver.cleaner.speedbooster.phonecooler.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.doctor.energysaver.batterysaver.R;

public class DXSwitchButton extends TextView {

    /**
     * Static, so a single pair is shared by all instances and rewritten by each one's
     * onFinishInflate.
     */
    private static int[] colors = new int[2];

    private Context context;
    private boolean status;

    public DXSwitchButton(Context context) {
        super(context);
        initView(context);
    }

    public DXSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DXSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public DXSwitchButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(this.context, R.layout.dx_switch_button, (ViewGroup) getParent());
    }

    private int[] labelIds = new int[2];

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Resources res = getResources();
        colors[0] = res.getColor(R.color.mode_nomal_color);
        colors[1] = res.getColor(R.color.mode_switch_off_text_color);
        labelIds[0] = R.string.mode_newmode_on;
        labelIds[1] = R.string.mode_newmode_off;
        // This runs only when the view comes from XML. An instance built in code keeps status
        // false but gets no background until setStatus is called.
        setStatus(false);
    }

    public void setStatus(boolean status) {
        // Only the background changes here, while the text, colors and labels are left as they
        // are.
        this.status = status;
        if (this.status) {
            setBackgroundResource(R.drawable.bl_setting_switch_btn_on);
        } else {
            setBackgroundResource(R.drawable.bl_setting_switch_btn_off);
        }
    }

    public boolean getStatus() {
        return status;
    }

}
