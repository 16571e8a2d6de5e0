/* Stand-in for the outside ad SDK's ad loader. */
package gallalix;

public interface AdLoader {
    void setAdListener(AdLoadListener<?> listener);

    void loadAd();
}
