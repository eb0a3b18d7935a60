/*
 * Main-thread task for a failed load. It detaches the ad view from its parent, then calls onFailed
 * with the failure info; it does nothing when no listener was given.
 */
package videoads;

class FailedNotifier implements Runnable {
    final LoadListenerAdapter adapter;
    final AdInfo info;

    FailedNotifier(LoadListenerAdapter adapter, AdInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void run() {
        if(adapter.listener == null) return;

        adapter.view.removeFromParent();
        adapter.listener.onFailed(adapter.view, info);
    }
}
