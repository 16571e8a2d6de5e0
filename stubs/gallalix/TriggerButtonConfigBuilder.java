/* Stand-in for the outside ad SDK's trigger-button style builder. build() returns the settings themselves. */
package gallalix;

public class TriggerButtonConfigBuilder {

    public TriggerButtonConfigBuilder setButtonColor(int colorRes) {
        return this;
    }

    public TriggerButtonConfigBuilder setRadius(int dimenRes) {
        return this;
    }

    public TriggerButtonConfigBuilder setTextColor(int colorRes) {
        return this;
    }

    public TriggerButtonConfigBuilder build() {
        return this;
    }
}
