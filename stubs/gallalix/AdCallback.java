/* Stand-in for the outside ad SDK's ad-closed callback. */
package gallalix;

public interface AdCallback {
    void onAdDismissed();
}
