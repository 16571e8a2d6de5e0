/* Stand-in for the outside attribution SDK's tracker: does nothing, sends nothing. */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * Every method body is empty, so nothing is tracked, logged or sent, unlike the real attribution
 * SDK.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /** Debug logging on or off. */
    public void a(boolean debug) {
    }

    /** Device id. */
    public void a(String deviceId) {
    }

    /** Android id. */
    public void b(String androidId) {
    }

    /** Stats-service token (InstallReceiver). */
    public void d(String token) {
    }

    /** Stats-service token (SplashActivity). */
    public void e(String token) {
    }

    /** Start tracking with the developer key. */
    public void a(Application application, String devKey) {
    }

    /** An install-referrer broadcast. */
    public void a(Context context, Intent intent) {
    }
}
