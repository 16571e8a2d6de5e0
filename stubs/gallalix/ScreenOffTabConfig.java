/* Stand-in for the outside ad SDK's screen-off tab settings. */
package gallalix;

public class ScreenOffTabConfig {
    public int mainId;
    public int extraId;
}
