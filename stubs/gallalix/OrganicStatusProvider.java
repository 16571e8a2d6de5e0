/* Stand-in for the outside ad SDK's user-origin callback. */
package gallalix;

public interface OrganicStatusProvider {
    OrganicStatus getOrganicStatus();
}
