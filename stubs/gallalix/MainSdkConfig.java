/* Stand-in for the outside ad SDK's main settings (ad placement ids). */
package gallalix;

import android.content.Context;

public class MainSdkConfig {
    public boolean logEnabled;
    public boolean newInstall;
    public int homeAdId;
    public int resultAdId;
    public int lockAdId;
    public int chargeAdId;
    public int exitAdId;
    public int notifyAdId;
    public int floatAdId;
    public int toolboxAdId;
    public int boostAdId;
    public int coolAdId;
    public int cleanAdId;
    public int appId;
    public int defaultAdId;

    public MainSdkConfig(Context context) {
    }
}
