/*
 * Shared scan view options, created eagerly; its only option is fixed on.
 */
package gallalix;

/**
 * Options of the CPU scan view.
 */
public class ScanSettings {
    private static final ScanSettings instance = new ScanSettings();

    public static ScanSettings getInstance() {
        return instance;
    }

    /** The scan ray is always drawn. */
    public boolean isScanRayEnabled() {
        return true;
    }
}
