/*
 * Info item whose value is the SD card percentage from SystemInfo, computed on each call; it holds
 * no state, so refresh has nothing to do.
 */
package gallalix;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.doctor.energysaver.batterysaver.R;

public class SdCardInfoItem extends InfoItem {

	public SdCardInfoItem(Context context) {
		super(context);
	}

	public boolean isAvailable() {
		return false;
	}

	public Drawable getIcon() {
		return null;
	}

	public String getTitle() {
		return this.context.getResources().getString(R.string.info_area_sd_card_title);
	}

	public String getKey() {
		return "lsias";
	}

	public int getValue() {
		return SystemInfo.getSdCardPercent();
	}

	public void refresh() {
	}
}
