/* Stand-in for the outside SDKs' component loader: nothing to load. */
package gallalix;

public class ComponentLoader {

    public static void load() {
    }
}
