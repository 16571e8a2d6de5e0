/* Stand-in for the outside attribution SDK's properties: keeps nothing. */
package com.appsflyer;

public class AppsFlyerProperties {
    private static final AppsFlyerProperties instance = new AppsFlyerProperties();

    public static AppsFlyerProperties getInstance() {
        return instance;
    }

    public void b(boolean value) {
    }

    public void a(String key, boolean value) {
    }
}
