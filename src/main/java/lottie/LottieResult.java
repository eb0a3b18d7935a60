/*
 * Fields are final; each constructor sets one and leaves the other null. Two results are equal
 * when this value is non-null and equals the other's value, or when both exceptions have the same
 * toString text; two distinct results that both hold a null value and no exception are not equal.
 * hashCode combines value and exception.
 */
package lottie;

import androidx.annotation.Nullable;

import java.util.Arrays;

/**
 * Holds either a value or an exception.
 */
public final class LottieResult<V> {
  @Nullable private final V value;
  @Nullable private final Throwable exception;

  public LottieResult(V value) {
    this.value = value;
    this.exception = null;
  }

  public LottieResult(Throwable exception) {
    this.exception = exception;
    this.value = null;
  }

  @Nullable public Throwable getException() {
    return exception;
  }

  @Nullable public V getValue() {
    return value;
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof LottieResult)) return false;
    LottieResult<?> that = (LottieResult<?>) o;

    if (getValue() != null && getValue().equals(that.getValue())) {
      return true;
    }

    if (getException() != null && that.getException() != null) {
      return getException().toString().equals(that.getException().toString());
    }
    return false;
  }

  @Override public int hashCode() {
    return Arrays.hashCode(new Object[]{getValue(), getException()});
  }
}
