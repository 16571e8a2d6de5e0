/*
 * A card that always reports itself unavailable: it has no icon, its refresh does nothing, and it
 * returns a fixed key.
 */
package gallalix;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class DisabledLockScreenCard extends SdCardInfoItem {
    public DisabledLockScreenCard(Context context) {
        super(context);
    }

    @Override
    public void refresh() {

    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public String getKey() {
        return "lsics";
    }
}
