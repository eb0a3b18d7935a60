/*
 * A task whose doInBackground returns the post item as a JSON string. onPostExecute passes that
 * string to onResult. There it is published to every registered session whose id is in
 * listenerIds, and then the base class handles it.
 */
package app.task;

import java.util.HashSet;
import java.util.Iterator;

import app.registry.SessionRegistry;
import app.session.Session;

import org.json.JSONObject;

public class SendTask extends BaseTask {
    public SendTask(TaskRunner.StateHolder requestData, HashSet<String> listenerIds, JSONObject postItem, long viewId) {
        super(requestData, listenerIds, postItem, viewId);
    }

    private void notifyListeners(String code) {
        SessionRegistry provider = SessionRegistry.getInstance();
        // With no registry instance, no listener is notified, but onResult still calls the base
        // class.
        if (provider == null) {
            return;
        }
        Iterator<Session> iterator = provider.getSessions().iterator();
        while (iterator.hasNext()) {
            Session listener = iterator.next();
            if (listenerIds.contains(listener.getId())) {
                // Every matching session gets the code, including a null or empty one, unlike
                // TrackTask which skips empty codes.
                listener.getPublisher().publishState(code, viewId);
            }
        }
    }

    @Override
    protected void onResult(String code) {
        notifyListeners(code);
        super.onResult(code);
    }

    /**
     * The arguments are ignored; the result is always the post item's JSON text.
     */
    protected String buildResult(Object... args) {
        return postItem.toString();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return buildResult(objects);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onResult((String) obj);
    }
}
