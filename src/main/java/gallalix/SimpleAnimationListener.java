package gallalix;

/**
 * Same as AnimationListenerAdapter.
 */
public abstract class SimpleAnimationListener extends AnimationListenerAdapter {
}
