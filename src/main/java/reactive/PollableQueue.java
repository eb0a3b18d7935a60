/*
 * SimpleQueue whose poll is redeclared without the checked Exception clause.
 */
package reactive;

public interface PollableQueue<T> extends SimpleQueue<T> {
    @Override
    T poll();
}
