/*
 * Base for an info entry. Subclasses supply the title, key and value and call notifyChanged, which
 * delivers onInfoChanged to each registered listener on the main thread.
 */
package gallalix;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class InfoItem {
	protected Context context;
	/**
	 * Kept free of duplicates; add, remove and notify are all guarded by its own monitor.
	 */
	private List<InfoListener> listeners = new ArrayList<InfoListener>();
	private Handler handler;

	public InfoItem(Context context) {
		this.context = context;
	}

	public void addListener(InfoListener listener) {
		synchronized (this.listeners) {
			if (!this.listeners.contains(listener)) {
				this.listeners.add(listener);
			}
		}
	}

	public void removeListener(InfoListener listener) {
		synchronized (this.listeners) {
			if (this.listeners.contains(listener)) {
				this.listeners.remove(listener);
			}
		}
	}

	public void notifyChanged() {
		// On the main thread, listeners are called synchronously; from any other thread the call
		// is posted to the main looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			notifyListeners();
		} else {
			if (this.handler == null) {
				this.handler = new Handler(Looper.getMainLooper());
			}
			this.handler.post(new Runnable() {
				public void run() {
					notifyListeners();
				}
			});
		}
	}

	final void notifyListeners() {
		synchronized (this.listeners) {
			// Because the lock is held, an add or remove from another thread waits until every
			// callback finishes.
			for (int i = 0; i < this.listeners.size(); i++) {
				this.listeners.get(i).onInfoChanged(this);
			}
		}
	}

	public abstract boolean isAvailable();

	public abstract Drawable getIcon();

	public abstract String getTitle();

	public String getSubtitle() {
		return null;
	}

	public abstract int getValue();

	public abstract void refresh();

	public abstract String getKey();
}
