/*
 * Contract between the static ActionLogger facade and TrackerImpl, the implementation it creates:
 * initialization, four activity lifecycle hooks, event and element reporting, and content id and
 * type setters.
 */
package analytics2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Map;
import java.util.Properties;

interface Tracker {

    void init(Context context, String sdkId, Properties props);

    void onStop(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void sendEvent(Map<String, Object> map, String s, boolean b);

    void trackElement(View view);

    void setContentId(String id);

    void setContentType(String type);

}
