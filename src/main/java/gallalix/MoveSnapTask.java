/*
 * Moves the floating tip to the nearer horizontal edge in ten steps, about 15 ms apart, on a
 * background thread. Each step's x is sent through publishProgress, so the listener runs on the UI
 * thread and always gets the fixed y.
 */
package gallalix;

import android.os.AsyncTask;

import batterysaver.cleaner.speedbooster.phonecooler.ui.SleepModeTopTipsView;

/**
 * Slides the floating tip from where it was dropped to the nearer screen edge, reporting each
 * step to the view's MoveListener on the UI thread.
 */
public class MoveSnapTask extends AsyncTask<Void, Integer, Void> {
    private static final int STEPS = 10;
    private final SleepModeTopTipsView view;
    private final int startX;
    private final int y;

    public MoveSnapTask(SleepModeTopTipsView view, int x, int y) {
        this.view = view;
        this.startX = x;
        this.y = y;
    }

    @Override
    protected Void doInBackground(Void... params) {
        int screenWidth = SleepModeTopTipsView.getScreenWidth(view);
        int width = view.getWidth();
        // The edge is chosen by the view's centre: on a 1080-wide screen, a 200-wide view at x 300
        // has its centre at 400, left of 540, so it goes to 0.
        int targetX = startX + width / 2 < screenWidth / 2 ? 0 : screenWidth - width;
        for (int i = 1; i <= STEPS && !isCancelled(); i++) {
            // The steps are linear: going from 300 to 0, the first step is 300 + (-300) * 1 / 10 =
            // 270, and the tenth lands exactly on 0.
            publishProgress(startX + (targetX - startX) * i / STEPS);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        MoveListener listener = SleepModeTopTipsView.getMoveListener(view);
        // With no listener set, the step is simply dropped.
        if (listener != null) {
            listener.onMove(values[0], y);
        }
    }
}
