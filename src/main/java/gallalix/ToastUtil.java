/*
 * Shows short toasts; the replacing variant keeps one toast on screen when the caller passes back
 * the toast it got last time.
 */
package gallalix;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtil {

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancels the previous toast, if any, shows the new one and returns it.
     */
    public static Toast showToastReplacing(Context context, CharSequence text, Toast previous) {
        if (previous != null) {
            previous.cancel();
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // The returned toast is what a caller passes as previous next time, so that it can be
        // cancelled.
        toast.show();
        return toast;
    }
}
