/*
 * Builds AnimatorSets that slide list rows to the right by a width; a single row also fades out.
 * Both methods share the package-visible 300 ms DURATION.
 */
package gallalix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Slide-out animations of list rows.
 */
public class AppItemAnimator {

    static final long DURATION = 300;

    /**
     * Slides the row out and fades it, then calls the listener exactly once (also when the
     * animation is cancelled) and puts the row back, since adapters reuse it.
     */
    public static void animate(final AppItem item, final View row, final OnAppItemActionListener listener) {
        AnimatorSet set = new AnimatorSet();
        // The row's current width is the slide distance, so a row that has not been laid out yet
        // (width 0) only fades.
        set.playTogether(ObjectAnimator.ofFloat(row, "translationX", 0f, row.getWidth()),
                ObjectAnimator.ofFloat(row, "alpha", 1f, 0f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            private boolean done = false;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (done) {
                    return;
                }
                done = true;
                row.setTranslationX(0f);
                row.setAlpha(1f);
                listener.onAppItemAction(item);
            }
        });
        set.start();
    }

    /**
     * Slides the visible rows out one after another, delay ms apart; the listener hears the end
     * even when the list shows no rows.
     */
    public static void animate(ListView listView, int delay, AnimatorListenerAdapter listener) {
        List<Animator> animators = new ArrayList<Animator>();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View row = listView.getChildAt(i);
            // Each row slides by the list's width rather than its own, so every row leaves by the
            // same distance.
            ObjectAnimator slide = ObjectAnimator.ofFloat(row, "translationX", 0f, listView.getWidth());
            slide.setDuration(DURATION);
            // Staggered starts: with a delay of 100, the third row starts at 200 ms, and n rows
            // end at (n-1)*delay + 300 ms.
            slide.setStartDelay((long) i * delay);
            animators.add(slide);
        }
        if (animators.isEmpty()) {
            // With no rows, a single animator lasting delay ms stands in, so the set still runs
            // for a moment and then ends.
            animators.add(ValueAnimator.ofFloat(0f, 1f).setDuration(delay));
        }
        AnimatorSet set = new AnimatorSet();
        // All animators run in one set, so the listener sees one start and one end for the whole
        // cascade.
        set.playTogether(animators);
        set.addListener(listener);
        set.start();
    }
}
