/*
 * A draggable floating tip that opens DiagnosticActivity when tapped. Only the LayoutInflater
 * constructor inflates the layout, records the screen width and attaches listeners; with the other
 * constructors screenWidth stays 0. handleTouch records the press, reports the view's new top-left
 * position to the MoveListener while the finger moves, and on release starts a MoveSnapTask with
 * the final position. The static getters give code outside the class access to screenWidth and
 * moveListener.
 */
package batterysaver.cleaner.speedbooster.phonecooler.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import batterysaver.cleaner.speedbooster.phonecooler.diagnostic.DiagnosticActivity;

import com.doctor.energysaver.batterysaver.R;

import gallalix.MoveListener;
import gallalix.MoveSnapTask;

public class SleepModeTopTipsView extends LinearLayout
{
    private MoveListener moveListener;
    Context context;
    private float downX;
    private float downY;
    private float rawX;
    private float rawY;
    private int downRawX;
    private int downRawY;
    private int screenWidth;

    private MoveSnapTask moveTask;

    public static int getScreenWidth(SleepModeTopTipsView view)
    {
        return view.screenWidth;
    }

    public static MoveListener getMoveListener(SleepModeTopTipsView view)
    {
        return view.moveListener;
    }

    public SleepModeTopTipsView(Context context)
    {
        super(context);
        this.context = context;
    }

    public SleepModeTopTipsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public SleepModeTopTipsView(Context context, LayoutInflater inflater)
    {
        super(context);
        this.context = context;
        screenWidth = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        inflater.inflate(R.layout.sleepmode_top_tips, this);

        View tips = findViewById(R.id.sleepmode_tips);
        tips.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, DiagnosticActivity.class);
                // NEW_TASK is required because the stored context need not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // handleTouch returns true for every event, so touch input stops here and taps are
        // detected in ACTION_UP instead of reaching the click listener.
        tips.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return handleTouch(event);
            }
        });
    }

    final boolean handleTouch(MotionEvent event)
    {
        rawX = event.getRawX();
        int statusBarHeightDimen = (int) context.getResources().getDimension(R.dimen.sleepmode_floating_offset_statusbar);
        rawY = event.getRawY() - statusBarHeightDimen; // 需要减去高度,否则不准确 offset
                                                       // 统计到的是相对于屏幕左上角,坐标
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // downX and downY are the finger's offset inside the tips view; subtracting them
                // from later raw coordinates gives where the view's top-left corner must go to
                // keep that point under the finger.
                downX = event.getX();
                downY = event.getY();
                downRawX = (int) rawX;
                downRawY = (int) rawY;
                break;
            case MotionEvent.ACTION_MOVE:

                notifyMove();
                break;
            case MotionEvent.ACTION_UP:
                // A release within 6 pixels of the press on both axes counts as a tap and opens
                // DiagnosticActivity; the snap task still starts after it.
                if (isTap())
                {
                    Intent intent = new Intent(context, DiagnosticActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                // Any earlier snap task is asked to cancel, without interrupting a running
                // background step, before the new one is created.
                if (moveTask != null)
                {
                    moveTask.cancel(false);
                }
                int moveX = (int) (rawX - downX);
                int moveY = (int) (rawY - downY);
                moveTask = new MoveSnapTask(this, moveX, moveY);

                // From Honeycomb on, execute() runs tasks one at a time on a shared serial
                // executor, so the thread pool lets the snap start without waiting behind other
                // tasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    moveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else
                {
                    moveTask.execute();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean isTap()
    {
        // Example: press at raw (100, 200) and release at (105, 196) differ by 5 and 4, a tap; a
        // release at (104, 208) moves 8 on Y, so it is not.
        return (Math.abs((int) rawX - downRawX) <= 6) && (Math.abs((int) rawY - downRawY) <= 6);
    }

    private void notifyMove()
    {
        // Example: a finger at raw X 300 that pressed 40 pixels into the view gives moveX 260.
        int moveX = (int) (rawX - downX);
        int moveY = (int) (rawY - downY);
        if (moveListener != null)
        {
            moveListener.onMove(moveX, moveY);
        }
    }

    public void setMoveListener(MoveListener moveListener)
    {
        this.moveListener = moveListener;
    }

}
