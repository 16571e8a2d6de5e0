package gallalix;

/**
 * Told when a settings row's switch is set, by the user or by the screen restoring it.
 */
public interface ToggleListener {
    /**
     * @param isInit true for the first state the row is given
     * @param isOn   the new switch state
     */
    void onToggle(boolean isInit, boolean isOn);
}
