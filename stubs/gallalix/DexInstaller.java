/* Stand-in for the multidex installer: nothing to do at minSdk 21, where the runtime loads every dex. */
package gallalix;

import android.content.Context;

public class DexInstaller {

    public static void install(Context context) {
    }
}
