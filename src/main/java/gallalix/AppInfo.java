/*
 * Holds one app's icon drawable and package name for the grid.
 */
package gallalix;

import android.graphics.drawable.Drawable;

public class AppInfo {

    public Drawable icon;

    public String packageName;
}
