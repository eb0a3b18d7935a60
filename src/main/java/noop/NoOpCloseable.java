/*
 * A shared Closeable that does nothing: getInstance ignores both arguments and always returns the
 * single instance built at class load.
 */
package noop;

import androidx.annotation.Nullable;

import java.io.Closeable;

public final class NoOpCloseable implements Closeable {

    private static final NoOpCloseable instance = new NoOpCloseable(false, null);

    private NoOpCloseable(boolean n, @Nullable MainPlayerView mainPlayerView) {
    }

    public static NoOpCloseable getInstance(boolean n, @Nullable CloseableOptions options) {
        return instance;
    }

    @Override
    public final void close() {
    }
}
