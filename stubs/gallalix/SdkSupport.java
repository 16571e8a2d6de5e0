/* Stand-in for the outside social SDK's availability check: not available here. */
package gallalix;

public class SdkSupport {

    public static boolean isFacebookEnabled() {
        return false;
    }
}
