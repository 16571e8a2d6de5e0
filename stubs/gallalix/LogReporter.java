/* Stand-in for the outside ad SDK's log uploader: nothing is uploaded. */
package gallalix;

import android.content.Context;

public class LogReporter {

    public static void init(Context context, String adConfig) {
    }
}
