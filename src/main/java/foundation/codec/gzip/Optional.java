/*
 * Minimal optional value with one shared empty instance and a present variant holding a non-null
 * value. Callers read it only through ifPresent, which runs the action on the value or does
 * nothing.
 */
package foundation.codec.gzip;

import java.util.Objects;

import rx.functions.Action1;

public abstract class Optional<T> {
    public static <T> Optional<T> of(T value) {
        // Throws NullPointerException for null; ofNullable is the entry point when the value may
        // be absent.
        Objects.requireNonNull(value);
        return new Optional.PresentOptional(value);
    }

    public static <T> Optional<T> empty() {
        return Optional.EmptyOptional.getInstance();
    }

    public static <T> Optional<T> ofNullable(T value) {
        return value != null ? of(value) : empty();
    }

    public abstract void ifPresent(Action1<T> action);

    public abstract int hashCode();

    private static final class EmptyOptional<T> extends Optional<T> {
        /**
         * One instance serves every type parameter; the unchecked cast in getInstance holds
         * because the instance stores no value.
         */
        private static final Optional.EmptyOptional<Object> INSTANCE = new Optional.EmptyOptional();

        static <T> Optional<T> getInstance() {
            return (Optional<T>) INSTANCE;
        }

        public void ifPresent(Action1<T> action) {
        }

        /**
         * Identity suffices because every empty optional is this same instance.
         */
        public boolean equals(Object other) {
            return other == this;
        }

        public int hashCode() {
            return 1502476572;
        }

        public String toString() {
            return "Optional: empty";
        }
    }

    private static final class PresentOptional<T> extends Optional<T> {
        private final T value;

        PresentOptional(T value) {
            this.value = value;
        }

        public boolean equals(Object other) {
            // Present optionals are equal when their values are equal, and never equal to the
            // empty one. value cannot be null here because of rejects null.
            if (other instanceof Optional.PresentOptional) {
                Optional.PresentOptional present = (Optional.PresentOptional) other;
                return this.value.equals(present.value);
            } else {
                return false;
            }
        }

        public void ifPresent(Action1<T> action) {
            action.call(this.value);
        }

        public int hashCode() {
            // Equal values give equal hashes, which keeps hashCode consistent with equals.
            return empty().hashCode() + this.value.hashCode();
        }

        public String toString() {
            return "Optional: " + this.value;
        }
    }
}
