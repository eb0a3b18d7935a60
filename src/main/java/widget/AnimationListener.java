package widget;

/**
 * Called once when an animation has finished.
 */
public interface AnimationListener {
    void onAnimationEnd();
}
