/*
 * Main-thread task for a successful load: it detaches the ad view from its parent, then passes it
 * to onLoaded; it is skipped when there is no listener.
 */
package videoads;

class LoadedNotifier implements Runnable {
    final LoadListenerAdapter adapter;

    LoadedNotifier(LoadListenerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if(adapter.listener == null) return;

        adapter.view.removeFromParent();
        adapter.listener.onLoaded(adapter.view);
    }
}
