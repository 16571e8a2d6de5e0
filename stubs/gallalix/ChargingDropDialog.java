/* Stand-in for the outside ad SDK's screen-off charging dialog: never shown. */
package gallalix;

public class ChargingDropDialog {

    public static void setEnabled(boolean enabled) {
    }
}
