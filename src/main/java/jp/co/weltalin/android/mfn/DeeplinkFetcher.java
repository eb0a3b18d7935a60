package jp.co.weltalin.android.mfn;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Called on the main thread once {@link ExperimentManager#subscribe} has finished, whether the
 * join request succeeded or not.
 */
public interface DeeplinkFetcher {

    /**
     * @param results one result per requested experiment id; a failed join has an empty status
     */
    void onFinished(@NonNull List<ExperimentResult> results);
}
