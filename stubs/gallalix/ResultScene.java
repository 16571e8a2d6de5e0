/* Stand-in for the outside result-card SDK's scene types. */
package gallalix;

public enum ResultScene {
    OUTER_SCENE,
    OUTER_FUNC
}
