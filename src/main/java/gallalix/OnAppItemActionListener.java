/*
 * Callback with the row's item, fired after AppItemAnimator finishes.
 */
package gallalix;

/**
 * Called by AppItemAnimator once the row's animation is over.
 */
public interface OnAppItemActionListener {
    void onAppItemAction(AppItem item);
}
