/*
 * Handles the network response for one fetch task: it parses the body as a map, matches the task's
 * url and referer against it, and reports the result.
 */
package jp.co.weltalin.approach;

import jp.co.weltalin.approach.accessor.DeeplinkMapCacheDataAccessor;
import jp.co.weltalin.approach.data.DeeplinkMapData;
import jp.co.weltalin.approach.data.DeeplinkMapResponse;
import app.deeplink.DeeplinkMatcher;
import http.HttpResponse2;

class NetworkLoadCallback implements DeeplinkMapCacheDataAccessor.Callback {

    final DeeplinkMapFetchTask fetchTask;

    NetworkLoadCallback(DeeplinkMapFetchTask fetchTask) {
        this.fetchTask = fetchTask;
    }

    @Override
    public void onSuccess(HttpResponse2 res) {
        String json = res.getBody();
        try {
            DeeplinkMapResponse response = new DeeplinkMapResponse(json);
            DeeplinkMapData mapData = DeeplinkMatcher.resolveDeeplink(fetchTask.url, fetchTask.deeplink, response);
            if (mapData == null) {
                fetchTask.callback.onNotFound();
            } else {
                fetchTask.callback.onFound(mapData);
                // Only matched maps are cached, and the write is queued after the callback on the
                // manager's single thread.
                fetchTask.manager.executor.submit(new CacheStoreTask(this, response));
            }
        } catch (Exception e) {
            // Parse or matching failures, including exceptions thrown by onFound, end in
            // onNotFound.
            fetchTask.callback.onNotFound();
        }
    }

    @Override
    public void onError(Exception e) {
        //fail
        fetchTask.callback.onNotFound();
    }
}
