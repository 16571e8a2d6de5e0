/* Stand-in for the outside social SDK's initializer. Never reached: SdkSupport.isFacebookEnabled() is false. */
package gallalix;

import android.content.Context;

public class SocialSdkInitializer {

    public static void init(Context context) {
    }
}
