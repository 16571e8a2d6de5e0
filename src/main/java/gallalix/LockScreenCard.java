/*
 * An always-available card whose refresh does not update any data. Instead it reports the card
 * click and opens the diagnostic screen in a fresh task tagged as coming from the lock screen. It
 * has no icon and a fixed key.
 */
package gallalix;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import batterysaver.cleaner.speedbooster.phonecooler.diagnostic.DiagnosticActivity;

public class LockScreenCard extends BatteryInfoItem {
    public LockScreenCard(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
        LockScreenHelper.onCardClick(context);
        Intent intent = new Intent(context, DiagnosticActivity.class);
        // NEW_TASK allows the start from a non-activity context; CLEAR_TASK clears that task
        // before the screen opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("From", "from_lock_screen");
        context.startActivity(intent);
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public String getKey() {
        return "lsicb";
    }
}
