/*
 * Runs one deferred registration request on whatever thread executes it. The callback first sees
 * the parameters and may refuse them; if it accepts, they are posted as a form to the URL. The
 * callback then gets either the response or the exception. Both a refusal by the callback and a
 * network failure end in onError.
 */
package http;

import java.io.IOException;
import java.util.Map;

import jp.co.weltalin.approach.ApproachLogger;
import jp.co.weltalin.approach.exception.ApproachException;

public class DeferredRegisterTask implements Runnable {
    protected String url;
    protected Map<String, String> params;
    protected jp.co.weltalin.approach.accessor.DeferredDataAccessor.DeferredCallback callback;

    public DeferredRegisterTask(String url, Map<String,String> params, jp.co.weltalin.approach.accessor.DeferredDataAccessor.DeferredCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The same map instance goes to addIdfa and then to the POST, so any change addIdfa
            // makes to params is sent.
            boolean accepted = callback.addIdfa(params);
            if (!accepted) {
                // A refusal is turned into an ApproachException, so no POST is made and it takes
                // the same onError path as a failed request.
                throw new ApproachException();
            }
            HttpResponse2 response = HttpRequest.post(url, params);
            callback.onSuccess(response);
        } catch (ApproachException e) {
            callback.onError(e);
            ApproachLogger.debug("DeferredRegisterAPIAsyncTask", "Request canceled.");
        } catch (IOException e) {
            ApproachLogger.error("DeferredRegisterAPIAsyncTask", "API request failed!");
            callback.onError(e);
            ApproachLogger.debug("DeferredRegisterAPIAsyncTask", "Request canceled.");
        }
    }
}
