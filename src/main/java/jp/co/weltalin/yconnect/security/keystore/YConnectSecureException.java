/*
 * Checked exception for keystore failures that carries a flag, read through isEntryDelete; the
 * flag is false unless the two-argument constructor sets it.
 */
package jp.co.weltalin.yconnect.security.keystore;

import androidx.annotation.NonNull;

public class YConnectSecureException extends Exception {
    private boolean mEntryDelete;

    public YConnectSecureException(@NonNull String message) {
        super(message);
        mEntryDelete = false;
    }

    public YConnectSecureException(@NonNull Throwable e) {
        this(e, false);
    }

    public YConnectSecureException(@NonNull Throwable e, boolean delete) {
        super(e);
        mEntryDelete = delete;
    }

    public boolean isEntryDelete() {
        return mEntryDelete;
    }
}
