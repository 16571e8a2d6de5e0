/*
 * Fragments built on this class get a main-looper handler in onCreate. onCreateView inflates
 * getLayoutId() and stores the root before calling initViews and then initData, so subclasses can
 * use findViewById inside both. Helpers swap fragments inside R.id.content_view, post work wrapped
 * in SafeRunnable, and load animations. startActivity is overridden so that every launch also
 * finishes the host activity. The destroyed flag, set in onDestroy, lets finishIfNeeded skip its
 * work after teardown.
 */
package gallalix;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import batterysaver.cleaner.speedbooster.phonecooler.landingpage.FrontLandingPageGuideActivity;

import com.doctor.energysaver.batterysaver.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base class of the fragments hosted by {@link FrontLandingPageGuideActivity}.
 */
public abstract class BaseFragment extends Fragment {
  /**
   * Created in onCreate and bound to the main looper, so it is null before then, and posted
   * runnables run on the UI thread.
   */
  protected Handler handler;
  private View rootView;
  /**
   * Set once in onDestroy and never cleared.
   */
  private boolean destroyed;
  protected AtomicBoolean attached = new AtomicBoolean(false);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    handler = new Handler(Looper.getMainLooper());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without attaching, since the framework adds the returned view to container. Stored
    // first so findViewById works during initViews.
    rootView = inflater.inflate(getLayoutId(), container, false);
    initViews(rootView);
    initData();
    return rootView;
  }

  /**
   * Fragment.instantiate runs outside the try, so its exceptions propagate. Any exception from
   * remove, add or commit is swallowed, and the swap then silently does not happen.
   */
  protected void replaceFragment(Fragment from, Class<?> toClass, Bundle args) {
    Fragment to = Fragment.instantiate(getActivity(), toClass.getName(), args);
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    try {
      transaction.remove(from);
      transaction.add(R.id.content_view, to);
      transaction.commit();
    } catch (Exception ignored) {
      //do nothing
    }
  }

  protected View findViewById(int id) {
    // Returns null until onCreateView has stored the root.
    return rootView == null ? null : rootView.findViewById(id);
  }

  @Override
  public void startActivity(Intent intent) {
    super.startActivity(intent);
    if (getActivity() != null) {
      getActivity().finish();
    }
  }

  /**
   * Does nothing once onDestroy has run. Otherwise it turns on click-to-dismiss on the guide
   * activity before asking it to schedule its finish.
   */
  void finishIfNeeded() {
    if (!isDestroyed()) {
      FrontLandingPageGuideActivity activity = getGuideActivity();
      activity.setClickToDismiss(true);
      activity.scheduleFinish();
    }
  }

  protected FrontLandingPageGuideActivity getGuideActivity() {
    // The cast throws ClassCastException if another activity hosts the fragment, and getActivity
    // returns null when the fragment is detached.
    return (FrontLandingPageGuideActivity) getActivity();
  }

  public abstract int getLayoutId();
  public abstract void initViews(View rootView);
  public abstract void initData();

  @Override
  public void onDestroy() {
    super.onDestroy();
    destroyed = true;
  }

  protected boolean isDestroyed() {
    return destroyed;
  }

  protected void postRunnable(Runnable runnable) {
    // A zero delay still runs the task on a later pass of the main looper, not inline.
    postRunnableDelayed(runnable, 0L);
  }

  protected void postRunnableDelayed(Runnable runnable, long delayTime) {
    // The SafeRunnable wrapper keeps exceptions thrown by the task from reaching the looper.
    handler.postDelayed(new SafeRunnable(this, runnable), delayTime);
  }

  protected Animation loadAnimation(int resId) {
    // Stays null if loading throws, so callers must check the result before starting it.
    Animation animation = null;
    try {
      animation = AnimationUtils.loadAnimation(getActivity(), resId);
    } catch (Exception e) {
    }
    return animation;
  }

  /**
   * Empty hook for subclasses to override.
   */
  protected void onMessage(String message) {
  }
}
