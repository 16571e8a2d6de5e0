/*
 * Base for pager tab fragments that tracks whether its tab is the one shown, and turns tab
 * switches and pause/resume into paired onVisible/onHidden hooks for subclasses to override.
 */
package gallalix;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseTabFragment extends Fragment {

	protected Activity activity;
	protected View view = null;
	/**
	 * Set only by becomeVisible and becomeHidden, so resume and pause fire the hooks only for the
	 * tab being shown.
	 */
	private boolean userVisible = false;
	public boolean wantsRefresh() {
		return false;
	}
	protected View findView(int id) {
		return view == null ? null : view.findViewById(id);
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	public void becomeVisible() {
		userVisible = true;
		onVisible();
	}

	public void onVisible() {

	}

	public void becomeHidden() {
		userVisible = false;
		onHidden();
	}

	public void onHidden() {

	}

	public void onPageLoad() {

	}

	public void onResume() {
		super.onResume();
		if (userVisible)
			onVisible();
	}

	public void onPause() {
		super.onPause();
		if (userVisible)
			onHidden();
	}

	public void onPageUnload() {

	}

	public boolean isUserVisible() {
		return userVisible;
	}

}
