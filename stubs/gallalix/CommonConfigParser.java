/* Stand-in for the outside SDKs' common-config parser: keeps nothing. */
package gallalix;

public class CommonConfigParser {

    public static void parse(String json) {
    }
}
