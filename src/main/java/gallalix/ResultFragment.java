/*
 * Shows the result page: it wires the optimize-more and close buttons. On its first resume only,
 * it shows the window view with the appear animation and reports one stat count.
 */
package gallalix;

import android.view.View;
import android.view.animation.Animation;

import com.doctor.energysaver.batterysaver.R;

public class ResultFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_front_landing_page_result;
    }

    @Override
    public void initViews(View view) {
        findViewById(R.id.bt_optimize_more).setOnClickListener(new ResultFragmentOptimizeListener(this));
        findViewById(R.id.bt_close).setOnClickListener(new ResultFragmentCloseListener(this));
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The attached flag flips from false to true only once, so later resumes neither replay
        // the animation nor report again.
        if (this.attached.compareAndSet(false, true)) {
            Animation animation = loadAnimation(R.anim.front_result_page_appear_anim);
            if (animation != null) {
                animation.setAnimationListener(new ResultFragmentAnimListener(this));
            }
            View window = findViewById(R.id.ll_window);
            window.setVisibility(View.VISIBLE);
            window.startAnimation(animation);
            StatsReporter.reportNumber("flwc", "wflrs", Integer.valueOf(1));
        }
    }
}
