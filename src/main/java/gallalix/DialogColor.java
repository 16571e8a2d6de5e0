package gallalix;

/**
 * Colour options for a dialog; only these three exist.
 */
public enum DialogColor {
  /** blue color */
  BLUE,
  /** red color */
  RED,
  /** white color */
  WHITE
}
