/* Stand-in for the outside image loader's fixed-size target (decode size without a view). */
package gallalix;

public class SizedImageAware {

    public SizedImageAware(int width, int height) {
    }
}
