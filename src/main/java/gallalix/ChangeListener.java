package gallalix;

/**
 * Told after an item's selected flag flips, whether directly or after confirmation.
 */
public interface ChangeListener {
  /**
   * Called when the checkbox is clicked
   */
  void onChanged();
}
