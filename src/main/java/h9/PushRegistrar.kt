package h9

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import jp.co.weltalin.android.news.libs.gcm.model.RegistrationIdClient

/**
 * Registers the app for push at process start: turns on Firebase Messaging's token handling and
 * sends the current registration token to the app's push server through [RegistrationIdClient]
 * (which only posts when the token or app version changed).
 */
object PushRegistrar {

    fun register(app: Application) {
        // Returns the default app, initialising it from the app's resources when needed; null means
        // the app carries no Firebase configuration and there is nothing to register with.
        FirebaseApp.initializeApp(app) ?: return
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
        RegistrationIdClient().fetchRegistrationId()
    }
}
