/* Stand-in for the outside ad SDK's main entry: ads never load. */
package gallalix;

public class MainSdk {

    public static void init(MainSdkConfig config) {
    }

    public static void setOrganic(Boolean organic) {
    }
}
