/*
 * Runs the render loop for the bubble surface on a background thread. Each pass clears the canvas,
 * draws every bubble at the view's elapsed time and posts the frame. It stops once elapsed passes
 * the duration or the thread is interrupted; any exception ends the thread after printing its
 * trace.
 */
package gallalix;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import batterysaver.cleaner.speedbooster.phonecooler.landingpage.FrontBubbleView;

import java.util.List;

public class BubbleDrawThread extends Thread {

    final FrontBubbleView bubbleView;

    public BubbleDrawThread(FrontBubbleView bubbleView) {
        this.bubbleView = bubbleView;
    }

    @Override
    public void run() {
        super.run();
        try {
            long currentTimeMillis;
            // Draws one frame every 40 ms until the animation time is used up
            while (FrontBubbleView.getElapsed(bubbleView) <= FrontBubbleView.getDuration(bubbleView) && !Thread
                    .interrupted()) {
                currentTimeMillis = System.currentTimeMillis();
                Canvas canvas = FrontBubbleView.getSurfaceHolder(bubbleView).lockCanvas();
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                for (BubbleParticle particle : (List<BubbleParticle>) FrontBubbleView.getBubbles(bubbleView)) {
                    particle.draw(canvas, FrontBubbleView.getElapsed(bubbleView));
                }
                FrontBubbleView.getSurfaceHolder(bubbleView).unlockCanvasAndPost(canvas);
                // Elapsed advances a fixed 40 per frame rather than by real time, so slow frames
                // stretch the animation instead of skipping ahead.
                FrontBubbleView.setElapsed(bubbleView, FrontBubbleView.getElapsed(bubbleView) + 40);
                // Sleeps for whatever is left of 40 ms: a 15 ms frame sleeps 25, and a 55 ms frame
                // sleeps 0.
                Thread.sleep(
                        Math.max(0, 40 - (System.currentTimeMillis() - currentTimeMillis)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
