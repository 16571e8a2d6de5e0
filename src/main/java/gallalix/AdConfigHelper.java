package gallalix;

/**
 * The same store as PrefsConfig, under the name the notifiers and the lock-screen code use.
 */
public class AdConfigHelper extends PrefsConfig {
}
