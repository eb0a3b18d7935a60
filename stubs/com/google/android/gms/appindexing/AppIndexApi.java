// Stands in for the App Indexing library's AppIndexApi (com.google.android.gms.appindexing; not served
// by a registry): reports the start and the end of a user action.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface AppIndexApi {

    PendingResult<Status> start(GoogleApiClient client, Action action);

    PendingResult<Status> end(GoogleApiClient client, Action action);
}
