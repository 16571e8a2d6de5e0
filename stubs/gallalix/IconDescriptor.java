/* Stand-in for the outside lock-screen SDK's icon description type. */
package gallalix;

public interface IconDescriptor {
}
