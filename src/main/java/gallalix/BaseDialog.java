/*
 * Dialog shell in the dialog style that inflates a shared layout once and swaps a subclass body
 * into its content frame. Subclasses call initWindow and initLayoutParams themselves to centre the
 * window and size it to 85 % of the screen width with wrapped height.
 */
package gallalix;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.doctor.energysaver.batterysaver.R;

/**
 * A borderless dialog whose frame (content container and dividers) is set up at construction;
 * subclasses put their body in it with setDialogContent.
 */
public class BaseDialog extends Dialog {
    private final FrameLayout contentContainer;

    public BaseDialog(Context context) {
        super(context, R.style.CpuGuardDialog);
        setContentView(R.layout.base_dialog_layout);
        contentContainer = (FrameLayout) findViewById(R.id.base_dialog_content);
    }

    protected void initWindow() {
        getWindow().setGravity(Gravity.CENTER);
    }

    /** 85 % of the screen width. */
    protected void initLayoutParams() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision. Example: a 1080 px wide screen
        // gives 1080 * 85 / 100 = 918 px.
        params.width = ColorInterpolator.getScreenWidth(getContext()) * 85 / 100;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    protected void setDialogContent(View view) {
        // Old views are removed first, so a second call replaces the body instead of stacking a
        // new one under it.
        contentContainer.removeAllViews();
        contentContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
