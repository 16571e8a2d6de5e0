/* Stand-in for the outside search SDK's floating-search settings screen (never offered: SearchWindowSupport says no). */
package com.duapps.search.ui.act;

import android.app.Activity;
import android.os.Bundle;

public class FloatSearchSettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
