/*
 * When the result page's appear animation ends, asks the fragment to finish if needed.
 */
package gallalix;

import android.view.animation.Animation;

class ResultFragmentAnimListener extends AnimationListenerAdapter {

    final ResultFragment fragment;

    ResultFragmentAnimListener(ResultFragment resultFragment) {
        this.fragment = resultFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.finishIfNeeded();
    }
}
