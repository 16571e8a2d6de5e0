/*
 * Supplies the white-listed package names as a list source. Each getList call builds a new
 * ArrayList filled from PackageLists, so a caller can change the returned list without changing
 * the source. It offers no icon and a fixed order constant.
 */
package gallalix;

import batterysaver.cleaner.speedbooster.phonecooler.BatterySaverLiteApp;

import java.util.ArrayList;
import java.util.List;

public class WhiteListProvider implements PackageListSource {

    public WhiteListProvider() {
    }

    @Override
    public List getList() {
        return getPackageNames();
    }

    public ArrayList<String> getPackageNames() {
        ArrayList<String> packageNames = new ArrayList<String>();
        packageNames.addAll(PackageLists.getWhiteListPackages(BatterySaverLiteApp.instance));
        return packageNames;
    }

    @Override
    public IconDescriptor getIcon() {
        return null;
    }

    @Override
    public int getOrder() {
        return OrderConstants.WHITE_LIST_ORDER;
    }
}
