/*
 * Runs the comet render loop while the view's progress is above zero or comets are still alive,
 * pacing frames at about 40 ms. Each frame clears the canvas and may spawn a comet at the x
 * position that progress marks along the surface width. It then advances live comets, returns
 * finished ones to the view's pool, launches at most one app icon particle and advances the icons
 * already started. The view's comet list, icon list and running flag are shared through static
 * accessors, and the running flag is cleared when the loop ends.
 */
package gallalix;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;

import batterysaver.cleaner.speedbooster.phonecooler.landingpage.FrontCometView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class CometThread extends Thread {

    /**
     * Starts at -1 so the first eligible frame can spawn; a frame that repeats the last progress
     * value spawns nothing.
     */
    float lastSpawnProgress = -1.0f;

    final FrontCometView view;

    public CometThread(FrontCometView cometView) {
        this.view = cometView;
    }

    @Override
    public void run() {
        super.run();
        Canvas canvas = null;
        try {
            List<BlueComet> finishedComets = new LinkedList<BlueComet>();
            int appNum = 0;
            float step = 1.0f;
            // Icon launches are spread over the top 30% of progress, so 3 icons give a step of
            // 0.1. If reading the icon list throws, the exception is ignored and step stays 1.
            try {
                step = 0.3f / FrontCometView.getAppIcons(view).size();
            } catch (Exception e) {
            }
            // The first icon launches once progress drops below 1 - step, e.g. 0.9, and the next
            // ones below 0.8 and 0.7.
            float threshold = 1.0f - step;
            int frameCount = 0;
            while (FrontCometView.getProgress(view) > 0.0f || FrontCometView.getComets(view).size() != 0) {
                long currentTimeMillis = System.currentTimeMillis();
                frameCount++;
                canvas = FrontCometView.getSurfaceHolder(view).lockCanvas();
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                // Spawn a comet every frame below 30% progress, otherwise every fourth frame
                if (frameCount % (FrontCometView.getProgress(view) < 0.3f ? 1 : 4) == 0
                        && this.lastSpawnProgress != FrontCometView.getProgress(view)) {
                    this.lastSpawnProgress = FrontCometView.getProgress(view);
                    BlueComet comet = FrontCometView.getAnimator(view).obtain();
                    // A surface 1000 wide at progress 0.4 places the comet at x 400, on the view's
                    // animation top line.
                    comet.setPosition(new Point(
                            (int) (FrontCometView.getSurfaceWidth(view) * FrontCometView
                                    .getProgress(view)), FrontCometView.getAnimTop(view)));
                    // The random variant picks which left offset BlueComet.update divides its drop
                    // by.
                    comet.variant = new Random()
                            .nextInt(FrontCometView.getLeftOffsets().length);
                    FrontCometView.getComets(view).add(comet);
                }
                for (BlueComet blueComet : (List<BlueComet>) FrontCometView.getComets(view)) {
                    if (blueComet.isFinished()) {
                        // Finished comets are removed only after the loop, because removing them
                        // inside the for-each could throw ConcurrentModificationException.
                        finishedComets.add(blueComet);
                    } else {
                        blueComet.update(canvas);
                    }
                }
                Iterator<BlueComet> it = finishedComets.iterator();
                while (it.hasNext()) {
                    BlueComet finished = it.next();
                    FrontCometView.getAnimator(view).recycle(finished);
                    FrontCometView.getComets(view).remove(finished);
                }
                finishedComets.clear();
                if (FrontCometView.getAppIcons(view) != null && FrontCometView.getAppIcons(view).size() > 0) {
                    // At most one icon launches per frame, and threshold drops only when a launch
                    // is tried, so the next icon waits for progress to fall another step.
                    if (appNum < FrontCometView.getAppIcons(view).size()
                            && FrontCometView.getProgress(view) < threshold) {
                        try {
                            ImageParticle imageParticle = (ImageParticle) FrontCometView.getAppIcons(view)
                                    .get(appNum);
                            appNum++;
                            imageParticle.started = true;
                            imageParticle.setPosition(new Point(
                                    (int) (FrontCometView.getSurfaceWidth(view) * FrontCometView
                                            .getProgress(view)),
                                    FrontCometView.getAnimTop(view)));
                            // appNum has already been incremented here, so the first icon gets
                            // variant 1 modulo the offsets length.
                            imageParticle.variant = appNum % FrontCometView.getLeftOffsets().length;
                        } catch (Exception e) {
                        }
                        threshold -= step;
                    }
                }
                if (FrontCometView.getAppIcons(view) != null) {
                    Iterator iconIterator = FrontCometView.getAppIcons(view).iterator();
                    while (iconIterator.hasNext()) {
                        ImageParticle icon = (ImageParticle) iconIterator.next();
                        if (icon.started && !icon.isFinished()) {
                            icon.update(canvas);
                        }
                    }
                }
                FrontCometView.getSurfaceHolder(view).unlockCanvasAndPost(canvas);
                // Cleared after posting so the catch block never posts this canvas a second time.
                canvas = null;
                Thread.sleep(
                        Math.max(0, 40 - (System.currentTimeMillis() - currentTimeMillis)));
            }
            FrontCometView.setRunning(view, false);
        } catch (Exception e) {
            // A failed frame clears the flag and posts its canvas, so a later setProgress can
            // start a new thread.
            FrontCometView.setRunning(view, false);
            if (canvas != null) {
                FrontCometView.getSurfaceHolder(view).unlockCanvasAndPost(canvas);
            }
        }
    }
}
