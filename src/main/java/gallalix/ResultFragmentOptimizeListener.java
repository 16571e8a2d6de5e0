/*
 * Handles the optimize-more button: it opens the result and finishes, then reports one stat count.
 * The host must be the landing page guide activity, or the cast throws.
 */
package gallalix;

import android.view.View;

import batterysaver.cleaner.speedbooster.phonecooler.landingpage.FrontLandingPageGuideActivity;

class ResultFragmentOptimizeListener implements View.OnClickListener {

    final ResultFragment fragment;

    ResultFragmentOptimizeListener(ResultFragment resultFragment) {
        this.fragment = resultFragment;
    }

    @Override
    public void onClick(View view) {
        ((FrontLandingPageGuideActivity) fragment.getActivity()).openResultAndFinish();
        StatsReporter.reportNumber("flwc", "flrsrp", Integer.valueOf(1));
    }
}
