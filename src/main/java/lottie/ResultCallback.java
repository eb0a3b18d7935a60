/*
 * Single-method callback that receives one result value of type T.
 */
package lottie;

public interface ResultCallback<T> {
  void onResult(T result);
}
