/* Stand-in for the outside ad SDK's manager: ads never load. */
package gallalix;

public class AdManager {

    public static void init(AdConfig config) {
    }
}
