/* Stand-in for the outside ad SDK's trigger-button ad screen: no ad, so it closes at once. */
package com.dianxinos.outerads.ad.trigger;

import android.app.Activity;
import android.os.Bundle;

public class TriggerAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
