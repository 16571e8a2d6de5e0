/*
 * Callback interface with the single no-argument method onClose.
 */
package gallalix;

public interface CloseListener {
    void onClose();
}
