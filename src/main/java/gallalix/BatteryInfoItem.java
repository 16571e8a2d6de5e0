/*
 * Info item that reports the battery level as its value. It registers with the battery provider
 * while listeners are attached and notifies them only when the level changes.
 */
package gallalix;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.doctor.energysaver.batterysaver.R;

public class BatteryInfoItem extends InfoItem implements BatteryListener {
	/**
	 * MIN_VALUE marks that no reading has arrived yet, so the first report always differs and
	 * notifies.
	 */
	private int batteryLevel = Integer.MIN_VALUE;

	public BatteryInfoItem(Context context) {
		super(context);
	}

	public void addListener(InfoListener listener) {
		super.addListener(listener);

		BatteryInfoProvider.getInstance(this.context).registerListener(this);
	}

	public void removeListener(InfoListener listener) {
		super.removeListener(listener);

		BatteryInfoProvider.getInstance(this.context).unregisterListener(this);
	}

	public boolean isAvailable() {
		return false;
	}

	public Drawable getIcon() {
		return null;
	}

	public String getTitle() {
		return this.context.getResources().getString(R.string.info_area_battery_title);
	}

	public String getKey() {
		return "lsiab";
	}

	public int getValue() {
		// An unset or non-positive level reads as 0, for example before any report arrives.
		return this.batteryLevel > 0 ? this.batteryLevel : 0;
	}

	public void refresh() {
	}

	public void onBatteryChanged(BatteryInfo info) {
		if (info != null && this.batteryLevel != info.level) {
			this.batteryLevel = info.level;
			notifyChanged();
		}
	}
}
