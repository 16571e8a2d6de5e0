/*
 * Info item whose value is the percentage of RAM in use, read fresh from SystemInfo on each call.
 */
package gallalix;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.doctor.energysaver.batterysaver.R;

public class MemoryInfoItem extends InfoItem {
	public MemoryInfoItem(Context context) {
		super(context);
	}

	public boolean isAvailable() {
		return false;
	}

	public Drawable getIcon() {
		return null;
	}

	public String getTitle() {
		return this.context.getResources().getString(R.string.info_aree_memory_title);
	}

	public String getKey() {
		return "lsiam";
	}

	public int getValue() {
		int result = 0;
		int[] ram = SystemInfo.getMemoryInfo();
		// Index 0 holds free memory and index 1 holds total memory.
		int freeRam = ram[0];
		int totalRam = ram[1];
		if (totalRam != 0) {
			int usedRam = totalRam - freeRam;
			// The percent is an integer and truncates: 1024 free of 4096 gives 3072 used and 75; a
			// total of zero returns 0.
			result = usedRam * 100 / totalRam;
			if (DebugLog.enabled) {
				DebugLog.log("InfoArea", "UsedMemory:" + usedRam / 1024.0F + " TotalMemory:" + totalRam / 1024.0F + " Percent:" + result);
			}
		}
		return result;
	}

	public void refresh() {

	}
}
