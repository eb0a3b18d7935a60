/*
 * Callback handed a LottieComposition through its single method, onCompositionLoaded.
 */
package lottie;

public interface CompositionListener {
  void onCompositionLoaded(LottieComposition composition);
}
