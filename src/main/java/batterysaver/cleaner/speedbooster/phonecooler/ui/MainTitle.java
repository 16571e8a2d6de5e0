/*
 * Inflates its three children from main_title_bar into itself and keeps references for the
 * setters, which only forward icons, text and click listeners. The left button's starting icon
 * comes from that layout. The right button becomes visible through setRightButtonIcon.
 */
package batterysaver.cleaner.speedbooster.phonecooler.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.doctor.energysaver.batterysaver.R;

/**
 * Title bar of the screens: a left button (back arrow by default), the title and an optional right
 * button. The title can be set in XML with android:text.
 */
public class MainTitle extends LinearLayout {
    private final ImageView leftButton;
    private final TextView titleText;
    private final ImageView rightButton;

    public MainTitle(Context context) {
        this(context, null);
    }

    public MainTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // A background given in XML is kept. Only a bar without one gets the theme colour.
        if (getBackground() == null) {
            setBackgroundResource(R.color.app_theme_color);
        }
        // attachToRoot is true, so the layout's views become children of this bar and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.main_title_bar, this, true);
        leftButton = (ImageView) findViewById(R.id.main_title_left);
        titleText = (TextView) findViewById(R.id.main_title_text);
        rightButton = (ImageView) findViewById(R.id.main_title_right);
        // Reads android:text from the XML attributes by hand, since LinearLayout does not apply
        // it. Without it, the title keeps whatever the layout sets.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        CharSequence text = ta.getText(0);
        // The TypedArray is recycled as soon as the value is read, as the API requires.
        ta.recycle();
        if (text != null) {
            titleText.setText(text);
        }
    }

    public void setTitleText(int resId) {
        titleText.setText(resId);
    }

    public void setLeftButtonIcon(int resId) {
        leftButton.setImageResource(resId);
    }

    public void setLeftButtonOnclickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    /**
     * Shows the right button with this icon.
     */
    public void setRightButtonIcon(int resId) {
        rightButton.setImageResource(resId);
        // Setting an icon is what makes the button visible. Nothing in this class hides it again.
        rightButton.setVisibility(VISIBLE);
    }

    public void setRightButtonOnclickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }
}
