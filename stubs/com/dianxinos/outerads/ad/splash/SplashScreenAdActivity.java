/* Stand-in for the outside ad SDK's splash ad screen: no ad, so it closes at once. */
package com.dianxinos.outerads.ad.splash;

import android.app.Activity;
import android.os.Bundle;

public class SplashScreenAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
