/*
 * Exactly three palette values, so code switching on them must handle each one.
 */
package gallalix;

/**
 * The background palettes of the main screen's gradient.
 */
public enum ColorType {
    BLUE, ORANGE, RED
}
