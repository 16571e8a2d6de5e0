/* Stand-in for the outside ad SDK's user-origin values. */
package gallalix;

public enum OrganicStatus {
    ORGANIC,
    ORGANIC_NONE
}
