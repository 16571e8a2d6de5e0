/* Stand-in for the outside ad SDK's screen-off home cards: never shown. */
package gallalix;

public class HomeCardManager {

    public static void init(HomeCardConfig config) {
    }
}
