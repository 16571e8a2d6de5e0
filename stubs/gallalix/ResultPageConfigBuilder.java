/* Stand-in for the outside result-card SDK's page settings builder. */
package gallalix;

/**
 * build() returns the settings themselves; ResultPage reads the title bar colour from them.
 */
public class ResultPageConfigBuilder {
    private int titleBarColor;

    /** A colour resource id. */
    public ResultPageConfigBuilder setTitleBarColor(int colorRes) {
        this.titleBarColor = colorRes;
        return this;
    }

    /** Same as setTitleBarColor. */
    public ResultPageConfigBuilder setTitleColor(int colorRes) {
        return setTitleBarColor(colorRes);
    }

    public ResultPageConfigBuilder build() {
        return this;
    }

    public int getTitleBarColor() {
        return titleBarColor;
    }
}
