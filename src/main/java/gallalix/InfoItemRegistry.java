/*
 * Process-wide holder of the three info items shown, built from the application context so no
 * activity is retained.
 */
package gallalix;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class InfoItemRegistry {
	private static InfoItemRegistry instance;
	private List<InfoItem> items = new ArrayList<InfoItem>();
	private Context context;

	private InfoItemRegistry(Context context) {
		this.context = context;
	}

	public static InfoItemRegistry getInstance(Context context) {
		if (instance == null) {
			// Double-checked so that racing first calls build only one instance.
			synchronized (InfoItemRegistry.class) {
				if (instance == null) {
					instance = new InfoItemRegistry(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public List<InfoItem> getItems() {
		synchronized (this.items) {
			// On the first call this fills in the default memory, battery and SD card items; the
			// live list is returned.
			if (this.items.isEmpty()) {
				this.items.add(new MemoryInfoItem(this.context));
				this.items.add(new BatteryInfoItem(this.context));
				this.items.add(new SdCardInfoItem(this.context));
			}
		}
		return this.items;
	}

	public void setItems(List<InfoItem> items) {
		synchronized (this.items) {
			if (items != null) {
				// Exactly three items are accepted; null is ignored and leaves the current list
				// unchanged.
				if (items.size() != 3) {
					throw new IllegalArgumentException(String.format("show info list size must be %s", new Object[]{Integer.valueOf(3)}));
				}
				this.items.clear();
				this.items.addAll(items);
			}
		}
	}
}
