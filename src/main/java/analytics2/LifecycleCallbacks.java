/*
 * Forwards activity start, resume, pause and stop events to ActionLogger's static notify methods,
 * which pass them on to the tracker when one exists. TrackerImpl.init registers it with the
 * application.
 */
package analytics2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Creation, state saving and destruction are not tracked.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    /**
     * Start must reach the tracker before resume, because onStart creates the executor that
     * onResume uses.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        ActionLogger.notifyStarted(activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        ActionLogger.notifyResumed(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        ActionLogger.notifyPaused(activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        ActionLogger.notifyStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity,@NonNull  Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
