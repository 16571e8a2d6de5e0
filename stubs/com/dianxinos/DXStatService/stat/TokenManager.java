/* Stand-in for the outside stats service's device token: there is none here. */
package com.dianxinos.DXStatService.stat;

import android.content.Context;

public class TokenManager {

    public static String getToken(Context context) {
        return "";
    }
}
