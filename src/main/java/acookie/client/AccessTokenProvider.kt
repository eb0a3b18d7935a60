/*
 * Looks up two login classes by name at run time and calls their methods by reflection, so this
 * code builds and loads without those classes present. Each method gets a singleton through a
 * static getInstance and then calls an instance method that takes the Context.
 */
package acookie.client

import acookie.DebugLog
import acookie.TokenProvider
import android.content.Context
import java.lang.reflect.Method

class AccessTokenProvider : TokenProvider {
    override fun getAccessToken(context: Context): String? {
        var accessToken: String? = null
        // Any reflective failure, such as a missing class or method or a call that throws, is
        // logged and leaves the result null, so callers must read null as no token.
        try {
            val appLoginExplicitClass = Class.forName("jp.co.weltalin.yconnect.AppLoginExplicit")
            val getInstanceMethod: Method?
            getInstanceMethod = appLoginExplicitClass.getMethod("getInstance")
            // getInstance is static, so null is passed as the receiver.
            val loginInstance = getInstanceMethod.invoke(null)
            val getAccessTokenMethod: Method?
            getAccessTokenMethod =
                loginInstance.javaClass.getMethod("getAccessToken", Context::class.java)
            accessToken = getAccessTokenMethod.invoke(loginInstance, context) as String?
        } catch (e: ReflectiveOperationException) {
            DebugLog.log("Failed to get accessToken")
        }
        return accessToken
    }

    override fun isAccessTokenExpired(context: Context): Boolean {
        var isAccessTokenExpired = false
        // On any reflective failure the result stays false, so a missing login library reads as a
        // token that has not expired.
        try {
            val yjLoginManagerClass = Class.forName("jp.co.weltalin.yconnect.YJLoginManager")
            val getInstanceMethod: Method?
            getInstanceMethod = yjLoginManagerClass.getMethod("getInstance")
            val loginInstance = getInstanceMethod.invoke(null)
            val getAccessTokenMethod: Method?
            getAccessTokenMethod =
                loginInstance.javaClass.getMethod("isAccessTokenExpired", Context::class.java)
            isAccessTokenExpired = getAccessTokenMethod.invoke(loginInstance, context) as Boolean
        } catch (e: ReflectiveOperationException) {
            DebugLog.log("Failed to get token expire")
        }
        return isAccessTokenExpired
    }
}
