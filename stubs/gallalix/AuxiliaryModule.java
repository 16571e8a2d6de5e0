/* Stand-in for an outside ad SDK module: does nothing. */
package gallalix;

import android.content.Context;

public class AuxiliaryModule {

    public static void init(Context context, int id) {
    }
}
