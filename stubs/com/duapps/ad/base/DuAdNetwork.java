/* Stand-in for the outside ad SDK's entry point. No network: ads never load. */
package com.duapps.ad.base;

import android.content.Context;

public class DuAdNetwork {

    public static void setEnvironment(String environment) {
    }

    public static void init(Context context, String config) {
    }

    public static void loadConfigs(Context context, String mappings) {
    }
}
