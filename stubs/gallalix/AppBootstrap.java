/* Stand-in for the outside SDKs' common bootstrap: nothing to set up. */
package gallalix;

public class AppBootstrap {

    public static void init() {
    }
}
