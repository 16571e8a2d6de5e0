/* Stand-in for the outside search SDK's device check: the floating search is not offered here. */
package gallalix;

import android.content.Context;

public class SearchWindowSupport {

    public static boolean isSupported(Context context) {
        return false;
    }
}
