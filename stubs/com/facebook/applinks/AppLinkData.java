/* Stand-in for the outside social SDK's deferred app links. Never reached: SdkSupport.isFacebookEnabled() is false. */
package com.facebook.applinks;

import android.content.Context;

import org.json.JSONObject;

public class AppLinkData {

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    /** No network here: the handler is never called. */
    public static void fetchDeferredAppLinkData(Context context, String appId, CompletionHandler handler) {
    }

    /** The link data as JSON. */
    public JSONObject a() {
        return null;
    }
}
