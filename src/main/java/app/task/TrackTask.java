/*
 * A task that sends a state only when it differs from the last state recorded in the shared
 * StateHolder. buildResult compares the post item with that state. It returns null when they are
 * equivalent; otherwise it stores the item and returns its JSON string. onResult notifies matching
 * sessions only for a non-empty result, then always calls the base class.
 */
package app.task;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;

import app.json.JsonUtils;
import app.registry.SessionRegistry;
import app.session.Session;

import org.json.JSONObject;

public class TrackTask extends BaseTask {
    public TrackTask(TaskRunner.StateHolder requestData, HashSet<String> listenerIds, JSONObject postItem, long viewId) {
        super(requestData, listenerIds, postItem, viewId);
    }

    private void notifyListeners(String code) {
        SessionRegistry provider = SessionRegistry.getInstance();
        if (provider == null) {
            return;
        }
        Iterator<Session> iterator = provider.getSessions().iterator();
        while (iterator.hasNext()) {
            Session listener = iterator.next();
            if (listenerIds.contains(listener.getId())) {
                // Matching sessions receive updateState, whereas SendTask uses publishState.
                listener.getPublisher().updateState(code, viewId);
            }
        }
    }

    @Override
    protected void onResult(String code) {
        // A null result from an unchanged state counts as empty here, so listeners are not
        // notified while the base class still runs.
        if (!TextUtils.isEmpty(code)) {
            notifyListeners(code);
        }
        super.onResult(code);
    }

    protected String buildResult(Object... args) {
        // Nothing to send when the state has not changed since last time
        if (JsonUtils.isEquivalent(postItem, requestData.getLastState())) {
            return null;
        }
        // The last state is recorded before the string is returned. A second task built with the
        // same post item then finds it equivalent and returns null.
        requestData.setLastState(postItem);
        return postItem.toString();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return buildResult(objects);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((String) result);
    }
}
