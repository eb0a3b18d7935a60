/*
 * Runnable queued on the map manager's executor after a network match; it reaches the manager
 * through its callback's fetch task and writes the response via CacheDeleteQuery.
 */
package jp.co.weltalin.approach;

import jp.co.weltalin.approach.data.DeeplinkMapResponse;

class CacheStoreTask implements Runnable {

    final NetworkLoadCallback loadCallback;
    final DeeplinkMapResponse response;

    CacheStoreTask(NetworkLoadCallback loadCallback, DeeplinkMapResponse response) {
        this.loadCallback = loadCallback;
        this.response = response;
    }

    @Override
    public void run() {
        loadCallback.fetchTask.manager.databaseProvider.write(new CacheDeleteQuery(this));
        return;
    }

}
