/*
 * Drives the landing page in three phases. First, initData fills the grid and reveals it row by
 * row through delayed posts. Second, the optimize click starts two independent steps: a background
 * thread that stops the listed packages, and a ripple, drain and comet animation chain. Each step
 * calls onStepDone on the main thread, and pendingSteps counts them down so showResult runs only
 * after both, whichever ends last. Finally, the result replaces the card with a count, an optional
 * scene card from the guide activity and an entrance animation.
 */
package gallalix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import batterysaver.cleaner.speedbooster.phonecooler.BatterySaverLiteApp;
import batterysaver.cleaner.speedbooster.phonecooler.ad.view.FrontSceneCardView;
import batterysaver.cleaner.speedbooster.phonecooler.landingpage.FrontBubbleView;
import batterysaver.cleaner.speedbooster.phonecooler.landingpage.FrontCometView;
import batterysaver.cleaner.speedbooster.phonecooler.landingpage.FrontOptimizeRippleView;

import com.doctor.energysaver.batterysaver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Landing page list: the draining apps as a 5-column grid and an Optimize button. Optimize stops
 * the apps, plays the ripple, comet and bubble animation and then shows the result.
 */
public class AppListFragment extends BaseFragment {

    private static final int FADE_DURATION = 600;
    private static final int DRAIN_DURATION = 1500;
    /**
     * Used both as the delay between row reveals and as the scroll duration, so each scroll ends
     * as the next row appears.
     */
    private static final int ROW_DELAY = 300;

    List<AppInfo> apps;
    AppGridAdapter adapter;

    private GridView gridView;
    private View window;
    private View progressBar;
    private FrontOptimizeRippleView rippleView;
    private FrontCometView cometView;
    private FrontBubbleView bubbleView;

    /**
     * Exposed through isResultShown and hasAd. Set only in showResult.
     */
    private boolean resultShown;
    private boolean hasAd;
    /** The clean and the drain animation both end before the result shows. */
    private int pendingSteps = 2;
    /**
     * Written on the main thread by the clean thread's posted callback, and read by showResult.
     */
    private int stoppedCount;

    /**
     * The list is kept as given. optimize, initData and the comet view all read it later.
     */
    public void setAppList(List<AppInfo> appList) {
        this.apps = appList;
    }

    public boolean isResultShown() {
        return resultShown;
    }

    public boolean hasAd() {
        return hasAd;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_front_landing_page_app_list;
    }

    @Override
    public void initViews(View rootView) {
        gridView = (GridView) findViewById(R.id.gv_apps);
        window = findViewById(R.id.ll_window);
        progressBar = findViewById(R.id.v_progress_bar);
        rippleView = (FrontOptimizeRippleView) findViewById(R.id.ripple_view);
        cometView = (FrontCometView) findViewById(R.id.comet_view);
        bubbleView = (FrontBubbleView) findViewById(R.id.bubble_view);
        findViewById(R.id.bt_optimize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled at once, so a second tap cannot start another clean
                // thread and ripple.
                v.setEnabled(false);
                optimize();
            }
        });
        findViewById(R.id.bt_optimize_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGuideActivity().openResultAndFinish();
            }
        });
        findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void initData() {
        // The list is handed over by the page, not kept across a re-creation.
        if (apps == null) {
            getActivity().finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_app_count))
                .setText(getString(R.string.front_app_count, apps.size()));
        adapter = new AppGridAdapter(this);
        // Views 0 to 14 fill the first three rows of five columns. A list of 8 apps narrows that
        // to 0..7.
        gridView.setAdapter(adapter);
        // The first three rows show at once, the others one row at a time.
        reveal(adapter.getViewsInRange(0, Math.min(14, adapter.getCount() - 1)));
        // Row reveals chain themselves: each revealNextRow posts the next one until advanceRow
        // reports no further row.
        postRunnableDelayed(new Runnable() {
            @Override
            public void run() {
                revealNextRow();
            }
        }, ROW_DELAY);
    }

    private void revealNextRow() {
        // Stops once the fragment is destroyed, so a post still pending touches no views, and also
        // when advanceRow reports no further row.
        if (isDestroyed() || !adapter.advanceRow()) {
            return;
        }
        // Scrolls by one row height, icon size plus vertical spacing, over ROW_DELAY ms, so the
        // new row slides into view as it fades in.
        gridView.smoothScrollBy(adapter.iconSize + gridView.getVerticalSpacing(), ROW_DELAY);
        reveal(adapter.getCurrentRowViews());
        postRunnableDelayed(new Runnable() {
            @Override
            public void run() {
                revealNextRow();
            }
        }, ROW_DELAY);
    }

    private void reveal(List<View> views) {
        // Placeholders have no image, so showing them draws nothing.
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
            Animation animation = loadAnimation(R.anim.fade_in);
            // A null animation leaves the view shown without a fade.
            if (animation != null) {
                view.startAnimation(animation);
            }
        }
    }

    private void optimize() {
        // Package names are copied on the main thread before the worker starts, so the thread
        // never reads apps itself.
        final List<String> packages = new ArrayList<>();
        for (AppInfo app : apps) {
            packages.add(app.packageName);
        }
        // cleanNow runs off the main thread. Its completion is posted back, so stoppedCount and
        // pendingSteps change only on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AutoCleaner.getInstance(BatterySaverLiteApp.instance).cleanNow(packages);
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The count is every package passed in, not a figure reported by cleanNow.
                        stoppedCount = packages.size();
                        onStepDone();
                    }
                });
            }
        }).start();

        // The ripple draws a snapshot of the card while its bottom edge rises into the bar.
        Bitmap snapshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                Bitmap.Config.ARGB_8888);
        // The card must already be laid out: createBitmap above throws on a zero width or height.
        window.draw(new Canvas(snapshot));
        int waveHeight = getResources().getDimensionPixelOffset(R.dimen.front_optimize_wave_height);
        rippleView.setValues(0, waveHeight, window.getBottom(), window.getHeight());
        rippleView.setBackground(snapshot);
        // The listener links the ripple's phases to the rest of the page. When the ripple starts,
        // the card hides and bubbles begin. When it is filled, the drain starts. At its end, the
        // snapshot is freed. View work is posted because these callbacks arrive off the main
        // thread.
        rippleView.setAnimListener(new RippleListener() {
            @Override
            public void onStart() {
                // Runs on the ripple thread, so the fade starts before the thread leaves its wait.
                rippleView.startRippleFade(FADE_DURATION);
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        window.setVisibility(View.INVISIBLE);
                        // Bubbles get 600 + 1500 = 2100 ms, the length of the fade and the drain
                        // together.
                        bubbleView.startBubbles(FADE_DURATION + DRAIN_DURATION);
                    }
                });
            }

            @Override
            public void onFilled() {
                // Without the release the ripple thread never ends.
                rippleView.beginRelease();
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        startDrain();
                    }
                });
            }

            @Override
            public void onEnd() {
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The snapshot is recycled on the main thread only after the ripple's last
                        // frame, since it serves as the ripple's background until then.
                        rippleView.recycleBackground();
                    }
                });
            }
        });
        // Started only after values, background and listener are set, so the first frame already
        // has them.
        rippleView.startAnimation(SystemClock.uptimeMillis());
    }

    private void startDrain() {
        progressBar.setVisibility(View.VISIBLE);
        // The pivot sits at the left edge, so shrinking scaleX empties the bar toward the left.
        progressBar.setPivotX(0);
        // The comet flies along the bar's vertical centre, taken from the bar's top in its
        // parent's coordinates.
        cometView.setAnimTop(progressBar.getTop() + progressBar.getHeight() / 2);
        cometView.setAppList(apps);
        // Progress falls linearly from 1 to 0 over 1500 ms. At 0.4 the bar shows 40 % of its
        // width.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(DRAIN_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                progressBar.setScaleX(progress);
                cometView.setProgress(progress);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The comet thread ends only once progress is exactly 0.
                cometView.setProgress(0f);
                onStepDone();
            }
        });
        animator.start();
    }

    private void onStepDone() {
        // Counts down from 2. Whichever of the clean step and the drain finishes second shows the
        // result. Both calls run on the main thread, so the decrement needs no lock.
        if (--pendingSteps == 0) {
            showResult();
        }
    }

    private void showResult() {
        // Either step may finish after the fragment is destroyed, and then nothing is shown.
        if (isDestroyed()) {
            return;
        }
        resultShown = true;
        findViewById(R.id.fl_window).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_result))
                .setText(getString(R.string.front_apps_stopped, stoppedCount));
        // A null card leaves the ad slot empty and hasAd false.
        FrontSceneCardView card = getGuideActivity().getSceneCard();
        if (card != null) {
            // A view can have only one parent, so the card is detached from its old parent before
            // being added here.
            if (card.getParent() != null) {
                ((ViewGroup) card.getParent()).removeView(card);
            }
            ((FrameLayout) findViewById(R.id.fl_ad)).addView(card);
            hasAd = true;
        }
        View result = findViewById(R.id.ll_result);
        result.setVisibility(View.VISIBLE);
        // finishIfNeeded runs when the entrance animation ends, or at once if no animation could
        // be loaded.
        Animation animation = loadAnimation(R.anim.front_result_page_appear_anim);
        if (animation != null) {
            animation.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    finishIfNeeded();
                }
            });
            result.startAnimation(animation);
        } else {
            finishIfNeeded();
        }
    }
}
