/* Stand-in for the outside social SDK's app-event logger (its class is named "a"). Never reached: SdkSupport.isFacebookEnabled() is false. */
package com.facebook.appevents;

import android.content.Context;

public class a {

    public static void a(Context context) {
    }
}
