/*
 * Holds one app's row in the CPU guard list: its scanned CPU use, its grade, whether it crossed
 * the high mark and whether Cool down stops it.
 */
package gallalix;

/**
 * One app in the CPU guard list: its CPU use in the last scan and whether it will be stopped.
 */
public class CpuItem {
    public AppItem appInfo;
    /** Ticked in the list: stopped by Cool down. */
    public boolean selected;
    /** Its CPU use reached the configured high mark. */
    public boolean abnormal;
    /** CPU use, 0..100 percent of one core. */
    public int percent;
    /** 1..5; 4 and 5 are the heavy grades. */
    public int grade;
    /** Shown in the detail dialog's summary. */
    public int count;

    /**
     * Only appInfo is set here; the flags start false and the numbers start at 0 until a scan
     * fills them in.
     */
    public CpuItem(AppItem appInfo) {
        this.appInfo = appInfo;
    }
}
