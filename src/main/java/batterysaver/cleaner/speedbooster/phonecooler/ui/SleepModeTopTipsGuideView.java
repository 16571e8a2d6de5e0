/*
 * A LinearLayout with a guide tip whose guide_text view, when clicked, asks the registered
 * CloseListener to close. Only the constructor that takes a LayoutInflater inflates the layout and
 * wires the click; the other two leave the layout empty.
 */
package batterysaver.cleaner.speedbooster.phonecooler.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.doctor.energysaver.batterysaver.R;

import gallalix.CloseListener;

public class SleepModeTopTipsGuideView extends LinearLayout
{
    CloseListener closeListener ;
    public SleepModeTopTipsGuideView(Context context)
    {
        super(context);
    }

    public SleepModeTopTipsGuideView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public SleepModeTopTipsGuideView(Context context,LayoutInflater inflater)
    {
        super(context);
        inflater.inflate(R.layout.sleepmode_top_tips_guide, this);
        final View guide = findViewById(R.id.guide_text);
        guide.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                // The listener is read at click time, so it may be set after construction; with
                // none set the click does nothing.
                if (closeListener!=null)
                {
                    closeListener.onClose();
                }
            }
        });
    }

    public void setCloseListener(CloseListener closeListener)
    {
        this.closeListener = closeListener;
    }
    

}
