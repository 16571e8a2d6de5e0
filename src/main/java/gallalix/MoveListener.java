/*
 * Callback that receives each new top-left position while a floating view moves.
 */
package gallalix;

/**
 * Receives the new top-left position of a floating view.
 */
public interface MoveListener {
    void onMove(int x, int y);
}
