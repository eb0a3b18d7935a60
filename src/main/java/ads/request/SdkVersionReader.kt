package ads.request

import java.lang.reflect.InvocationTargetException

import jp.co.weltalin.android.videoads.YJVideoAdSDKVersion

internal object SdkVersionReader {
    @JvmStatic
    fun getVersionName(): String {
        // Stays empty when any reflective step fails, so callers must treat a blank result as an
        // unknown version.
        var sdkVersion = ""
        // YJVideoAdSDKVersion may be absent; an empty name is returned then.
        try {
            // getName is looked up by reflection and invoked statically, with null as the
            // receiver.
            sdkVersion = YJVideoAdSDKVersion::class.java.getMethod("getName").invoke(null) as String
        } catch (e: ClassNotFoundException) {
            // Processing for SDK class not existent
        } catch (e: NoClassDefFoundError) {
            // Processing for SDK class not existent at runtime
        } catch (e: NoSuchMethodException) {
            // Processing for method not existent
        } catch (e: IllegalAccessException) {
            // Processing for private reference to a class or its member
        } catch (e: InvocationTargetException) {
            // Error thrown by the invoked method
        }
        return sdkVersion
    }
}
