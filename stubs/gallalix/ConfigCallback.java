/* Stand-in for the outside config-server SDK's callback: told each config value delivered for its tag. */
package gallalix;

public interface ConfigCallback {
    void onConfigChanged(String tag, String value);
}
