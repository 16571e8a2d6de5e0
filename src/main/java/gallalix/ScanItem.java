package gallalix;

/**
 * One result of a scan, as handed to ScanCallback.
 */
public class ScanItem {
}
