/*
 * A LinearLayout that inflates the pull_to_refresh_backview layout into itself from every
 * constructor, then finds its icon grid and reads the icon size and padding dimensions in
 * onFinishInflate.
 */
package batterysaver.cleaner.speedbooster.phonecooler.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.doctor.energysaver.batterysaver.R;

public class RunAppBackView extends LinearLayout{
    private GridView iconGrid;
    private int iconSize;
    private Context context;
    private int iconPadding;
    
    public RunAppBackView(Context context)
    {
        super(context);
        setupView();
    }
    
    public RunAppBackView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setupView();
    }
    
    public RunAppBackView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setupView();
    }
    
    private void setupView()
    {
        this.context = getContext();
        inflate(getContext(), R.layout.pull_to_refresh_backview, this);
    }
    
    /**
     * The framework calls this only when the view itself is inflated from XML; when built in code,
     * iconGrid, iconSize and iconPadding keep their default values.
     */
    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        iconGrid = (GridView) findViewById(R.id.backview_icon);
        iconSize = getResources().getDimensionPixelOffset(R.dimen.front_app_grid_icon_size);
        iconPadding = getResources().getDimensionPixelOffset(R.dimen.runapp_iconshow_padding);
    }
    
    

}
