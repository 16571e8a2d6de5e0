/* Stand-in for the outside lock-screen SDK's tab host type, which TabPagerAdapter keeps as its owner. */
package gallalix;

public interface MainTabsHost {
}
