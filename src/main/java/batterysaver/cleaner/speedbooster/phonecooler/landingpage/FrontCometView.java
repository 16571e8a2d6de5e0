/*
 * Transparent surface above the window whose comets and up to five app icons are animated by a
 * CometThread. setProgress stores the progress and starts that thread once, setAppList turns the
 * first app icons into ImageParticles, and surfaceChanged records the width. The static accessors
 * hand the comet list, icons, pool, offsets, progress, width and top offset to code outside the
 * class.
 */
package batterysaver.cleaner.speedbooster.phonecooler.landingpage;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.doctor.energysaver.batterysaver.R;

import gallalix.AppInfo;
import gallalix.BlueComet;
import gallalix.CometPool;
import gallalix.CometThread;
import gallalix.ImageParticle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FrontCometView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Not read inside this class; both four-entry arrays are exposed through getLeftOffsets and
     * getRightOffsets.
     */
    private static final float[] leftOffsets = new float[]{2.0f, -0.8f, -2.0f, 0.8f};
    private static int bubbleRadius;
    private static final float[] rightOffsets = new float[]{3.0f, -0.8f, -1.0f, 0.8f};
    private List<ImageParticle> appIcons;
    private int animTop;
    private CometPool animator;
    private List<BlueComet> comets;
    private SurfaceHolder holder;
    private float progress;
    /**
     * Guards against starting a second CometThread; within this class only the static setRunning
     * can clear it.
     */
    private boolean running;
    private int surfaceWidth;

    public static int getBubbleRadius() {
        return bubbleRadius;
    }

    public static List getAppIcons(FrontCometView cometView) {
        return cometView.appIcons;
    }

    public static boolean setRunning(FrontCometView cometView, boolean running) {
        cometView.running = running;
        return running;
    }

    public static float[] getLeftOffsets() {
        return leftOffsets;
    }

    public static float getProgress(FrontCometView cometView) {
        return cometView.progress;
    }

    public static List getComets(FrontCometView cometView) {
        return cometView.comets;
    }

    public static float[] getRightOffsets() {
        return rightOffsets;
    }

    public static SurfaceHolder getSurfaceHolder(FrontCometView cometView) {
        return cometView.holder;
    }

    public static CometPool getAnimator(FrontCometView cometView) {
        return cometView.animator;
    }

    public static int getSurfaceWidth(FrontCometView cometView) {
        return cometView.surfaceWidth;
    }

    public static int getAnimTop(FrontCometView cometView) {
        return cometView.animTop;
    }

    public FrontCometView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubbleRadius = getResources().getDimensionPixelOffset(R.dimen.front_optimize_bubble_radius);
        this.holder = getHolder();
        setZOrderOnTop(true);
        this.holder.setFormat(PixelFormat.TRANSLUCENT);
        this.holder.addCallback(this);
        this.animator = new CometPool(this);
        this.comets = new LinkedList<>();
        this.appIcons = new ArrayList<>();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // A thread starts only when none is marked running and progress is below 1.0: repeated
        // calls with 0.3 and then 0.5 start just one, and a first call with 1.0 starts none.
        if (!this.running && progress < 1.0f) {
            this.running = true;
            new CometThread(this).start();
        }
    }

    public void setAnimTop(int animTop) {
        this.animTop = animTop;
    }

    public void setAppList(List<AppInfo> apps) {
        // A null or empty list leaves the current icons untouched; otherwise the old ones are
        // cleared and at most the first five apps are used, so eight apps give five icons.
        if (apps != null) {
            int size = apps.size();
            if (size != 0) {
                if (size > 5) {
                    size = 5;
                }
                this.appIcons.clear();
                for (int i = 1; i <= size; i++) {
                    ImageParticle icon = new ImageParticle(this);
                    // Each app icon must be a BitmapDrawable, or the cast throws
                    // ClassCastException.
                    ImageParticle.setImage(icon, ((BitmapDrawable) apps.get(i - 1).icon).getBitmap());
                    this.appIcons.add(icon);
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only the width is kept; height and format are ignored.
        this.surfaceWidth = width;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
