/* Stand-in for the outside lock-screen SDK's package-list source type (WhiteListProvider implements it). */
package gallalix;

import java.util.List;

public interface PackageListSource {
    List getList();

    IconDescriptor getIcon();

    int getOrder();
}
