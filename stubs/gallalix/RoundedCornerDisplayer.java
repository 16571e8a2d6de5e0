/* Stand-in for the outside image loader's rounded-corner displayer. */
package gallalix;

public class RoundedCornerDisplayer {

    public RoundedCornerDisplayer(int cornerRadius) {
    }
}
