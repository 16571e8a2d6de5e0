/* Stand-in for the outside image loader's failure reason. */
package gallalix;

public class LoadFailInfo {
    public enum Type {
        UNKNOWN
    }

    private final Type type;

    public LoadFailInfo(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
