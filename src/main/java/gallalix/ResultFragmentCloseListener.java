/*
 * Handles the close button by finishing the activity that hosts the result fragment.
 */
package gallalix;

import android.view.View;

class ResultFragmentCloseListener implements View.OnClickListener {

    final ResultFragment fragment;

    ResultFragmentCloseListener(ResultFragment resultFragment) {
        this.fragment = resultFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
