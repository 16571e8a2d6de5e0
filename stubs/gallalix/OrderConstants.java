/* Stand-in for the outside lock-screen SDK's ordering constants. */
package gallalix;

public class OrderConstants {
    public static final int WHITE_LIST_ORDER = 1;
}
