/*
 * Extends SimpleQueue with requestFusion, which takes and returns an int mode.
 */
package reactive;

public interface FusionQueue<T> extends SimpleQueue<T> {
    int requestFusion(int mode);
}
