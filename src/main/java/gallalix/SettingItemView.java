/*
 * A settings row built through create, which inflates the layout, binds its child views and adds
 * the row to the container. setChecked updates the switch and then tells a ToggleListener, marking
 * the first call as the initial state. Taps on the row go to the click listener given to create;
 * nothing in this class calls setChecked for a tap.
 */
package gallalix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import batterysaver.cleaner.speedbooster.phonecooler.ui.DXSwitchButton;

import com.doctor.energysaver.batterysaver.R;

/**
 * One row of the settings screen: title, optional summary, optional switch and an indicator dot.
 */
public class SettingItemView extends LinearLayout {
    private TextView title;
    private TextView summary;
    private DXSwitchButton switchButton;
    private View indicator;
    private ToggleListener toggleListener;
    private boolean checked;
    /**
     * False until the first setChecked, which lets that call be reported as the initial state.
     */
    private boolean initialized;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates a row, appends it to the container and returns it. The click listener handles taps
     * on the whole row; the toggle listener hears every setChecked.
     */
    public static SettingItemView create(LinearLayout container, boolean hasSwitch, int titleRes,
            ToggleListener toggleListener, View.OnClickListener clickListener) {
        // The layout's root must be a SettingItemView or the cast fails; it is inflated without
        // attaching, so the row is added only once, below.
        SettingItemView item = (SettingItemView) LayoutInflater.from(container.getContext())
                .inflate(R.layout.setting_item, container, false);
        item.title = (TextView) item.findViewById(R.id.setting_item_title);
        item.summary = (TextView) item.findViewById(R.id.setting_item_summary);
        item.switchButton = (DXSwitchButton) item.findViewById(R.id.setting_item_switch);
        item.indicator = item.findViewById(R.id.setting_item_indicator);
        item.title.setText(titleRes);
        // A hidden switch still takes its state from setChecked, and the toggle listener is still
        // told.
        item.switchButton.setVisibility(hasSwitch ? VISIBLE : GONE);
        item.toggleListener = toggleListener;
        item.setOnClickListener(clickListener);
        container.addView(item);
        return item;
    }

    /**
     * Shows the state on the switch, then tells the toggle listener.
     */
    public void setChecked(boolean on) {
        checked = on;
        switchButton.setStatus(on);
        // isInit is true only on the first call, such as the screen restoring the saved state, and
        // false on every later call.
        boolean isInit = !initialized;
        initialized = true;
        if (toggleListener != null) {
            toggleListener.onToggle(isInit, on);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setSummary(CharSequence text) {
        summary.setText(text);
        // The summary stays hidden until text is set; setting it also shows the view, and nothing
        // here hides it again.
        summary.setVisibility(VISIBLE);
    }

    public void setSummaryRes(int resId) {
        setSummary(getResources().getString(resId));
    }

    public void setItemVisibility(int visibility) {
        setVisibility(visibility);
    }

    public void showIndicator() {
        indicator.setVisibility(VISIBLE);
    }
}
