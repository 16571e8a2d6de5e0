/* Stand-in for the outside ad SDK's ad-source type that BatterySaverLiteApp.getDataProvider caches by id. */
package gallalix;

public interface DataProvider<T> {
}
