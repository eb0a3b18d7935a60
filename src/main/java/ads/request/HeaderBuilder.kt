/*
 * Builds the header map sent with an ad request from app, device, display, carrier and network
 * state. buildHeaders runs top to bottom and adds each optional header only when a value is
 * available, so the set of keys varies by device and input. The advertising ID, the opt-out flag
 * and X-Ysma-Hc all come from one source: Play services, the pair supplied by the service or, for
 * X-Ysma-Hc alone, ANDROID_ID. Reflection lookups for the A-Cookie and the video SDK version add
 * no header when the library is absent or fails.
 */
package ads.request

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException

import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.HashMap
import java.util.Locale

import jp.co.weltalin.android.ads.acookie.YJACookieLibrary

import util.Logger2
import util.RequestTracker

internal class HeaderBuilder {
    fun buildHeaders(
        context: Context,
        accessToken : String?,
        sdkVersionName: String?,
        advertisingIdFromService: String?,
        optoutFromService: Boolean?
    ): HashMap<String, String> {
        val headers : HashMap<String, String> = HashMap()

        headers["Host"] = "ad-api.example"

        // User-Agent
        var userAgent = ""
        if (sdkVersionName != null) {
            // RequestTracker may return null, and a null or empty agent leaves User-Agent out.
            userAgent = RequestTracker.getUserAgent(sdkVersionName) ?: ""
        }

        if (!TextUtils.isEmpty(userAgent)) {
            headers["User-Agent"] = userAgent
        }

        headers["X-Ysma-Appname"] = context.packageName
        // Lower-casing uses Locale.ENGLISH so the device's own locale cannot change the case
        // mapping.
        headers["X-Ysma-Lang"] = Locale.getDefault().language.toLowerCase(Locale.ENGLISH)

        // ifa
        // Google Advertising ID, unless the service supplies an ID together with an opt-out flag
        var info: AdvertisingIdClient.Info? = null

        // The service values are used only as a complete pair, a non-blank ID with a non-null
        // opt-out flag. A blank ID or a null flag sends the code to Play services instead.
        val getFromService = !advertisingIdFromService.isNullOrBlank()
        if (getFromService && optoutFromService != null)
        {
            // use ads id from service
        }
        else
        {
            try
            {
                // This call blocks. On the main thread it throws IllegalStateException, which the
                // RuntimeException handler catches, so the ID stays unset and the ANDROID_ID
                // fallback applies below.
                info = AdvertisingIdClient.getAdvertisingIdInfo(context.applicationContext)
            }
            catch (e: RuntimeException)
            {
                Logger2.warn("Can't get Advertising ID by ${e.javaClass.name}")
            }
            catch (e: GooglePlayServicesRepairableException)
            {
                Logger2.warn("Can't get Advertising ID by ${e.javaClass.name}")
            }
            catch (e: IOException)
            {
                Logger2.warn("Can't get Advertising ID by ${e.javaClass.name}")
            }
            catch (e: GooglePlayServicesNotAvailableException)
            {
                Logger2.warn("Can't get Advertising ID by ${e.javaClass.name}")
            }
        }

        // A Play services result takes precedence. info is null here only when the lookup was
        // skipped or failed.
        if (info != null) {
            val hasLimitAdTracking = info.id
            Logger2.debug("Advertising ID is : $hasLimitAdTracking")

            // ifa
            headers["X-Z-Ifa"] = hasLimitAdTracking!!

            // X-Ysma-Optout
            val checker = OptOutChecker()
            val isOptOut = checker.checkOptOut(info)
            headers["X-Ysma-Optout"] = isOptOut.toString()
        }
        else if (getFromService && optoutFromService != null)
        {
            // This branch is reached only when the lookup was skipped, so the service ID and flag
            // are always sent together.
            headers["X-Z-Ifa"] = advertisingIdFromService!!
            Logger2.debug("Advertising ID is : $advertisingIdFromService")
            headers["X-Ysma-Optout"] = optoutFromService!!.toString()
            Logger2.debug("optout is : $optoutFromService")
        }
        
        // X-Ysma-Hc
        // Hashed seed from the advertising ID, else from ANDROID_ID

        if (info != null)
        {
            val hasLimitAdTracking = info.id
            Logger2.debug("Advertising ID is : $hasLimitAdTracking")
            // hashId yields 40 hex digits. A hashing failure gives null, which becomes "", and
            // then X-Ysma-Hc is not added.
            val seed = SeedHasher().hashId(hasLimitAdTracking) ?: ""

            if (seed.isNotBlank()) {
                Logger2.debug("BCookie Seed is: Advertising ID")
                headers["X-Ysma-Hc"] = seed
            }
        }
        else if (getFromService && optoutFromService != null)
        {
            // This hashes the same service ID that was sent as X-Z-Ifa, so both headers come from
            // one identifier.
            val seed = SeedHasher().hashId(advertisingIdFromService!!) ?: ""

            if (seed.isNotBlank()) {
                Logger2.debug("BCookie Seed is: Advertising ID")
                headers["X-Ysma-Hc"] = seed
            }
        }
        else
        {
            // fallback to ANDROID_ID
            var androidDeviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

            // Settings.Secure.getString can return null. A fixed fallback ID then keeps X-Ysma-Hc
            // present.
            if (androidDeviceId == null) {
                Logger2.warn("Use Dummy ANDROID_ID when executing on emulator")
                androidDeviceId = "9774d56d682e549c"
            }

            Logger2.debug("ANDROID_ID is : $androidDeviceId")
            val seed = SeedHasher().hashId(androidDeviceId) ?: ""

            if (seed.isNotBlank()) {
                Logger2.debug("BCookie Seed is: Android ID")
                headers["X-Ysma-Hc"] = seed
            }
        }

        // A_Cookie
        var aCookieValue: String? = null
        try {
            // getValue is invoked statically through reflection with a null receiver. Any of the
            // caught failures leaves the value null, which turns into "" and suppresses the
            // A-Cookie header.
            aCookieValue = YJACookieLibrary::class.java.getMethod("getValue").invoke(null) as String?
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

        if (aCookieValue == null) {
            aCookieValue = ""
        }

        if (!TextUtils.isEmpty(aCookieValue)) {
            headers["X-Z-YahooJ-A-Cookie"] = aCookieValue
        }

        // AppVersion
        var appVersionName: String? = null
        try {
            // Flags 0 asks for no extra package data. Only versionName is read, and it can itself
            // be null.
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            appVersionName = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            Logger2.warn("Failed to get package name : $e")
        }
        // The type check also rejects a null versionName, so the header is then left out.
        if (appVersionName is String) {
            headers["X-Ysma-Appversion"] = appVersionName
        }

        // SDKVersion
        if (sdkVersionName is String) {
            headers["X-Ysma-SDKversion"] = sdkVersionName
        }

        // X-Z-Ysma-Vadsdkversion
        val YVASdkVersion = SdkVersionReader.getVersionName()
        // SdkVersionReader returns "" when the video SDK is missing, and the header is then
        // omitted.
        if (!YVASdkVersion.isNullOrBlank()) {
            headers["X-Z-Ysma-Vadsdkversion"] = YVASdkVersion
        }

        // Display Parameter
        val metrics = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // getMetrics fills in the pixel size and the density scale. For example, 1080x2340 at 2.75
        // gives "1080", "2340" and "2.75".
        wm.defaultDisplay.getMetrics(metrics)
        val width = metrics.widthPixels.toString()
        val height = metrics.heightPixels.toString()
        val density = metrics.density.toString()

        headers["X-Ysma-Width"] = width
        headers["X-Ysma-Height"] = height
        headers["X-Ysma-Density"] = density

        // accessToken
		if (!TextUtils.isEmpty(accessToken)) {
		// The header is sent only for a non-null, non-empty token, in the form "Bearer <token>".
		headers["Authorization"] = "Bearer $accessToken"
		}

        // OS Parameter
        headers["X-Ysma-OS"] = "Android"

        var currentApiVersion = Build.VERSION.RELEASE
        // An empty release string becomes "1.0", so this header always carries a value.
        if (currentApiVersion.isEmpty()) {
            currentApiVersion = "1.0"
        }
        headers["X-Ysma-OSversion"] = currentApiVersion

        // Carrier
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // simOperator holds the SIM's MCC+MNC digits. It is empty when there is no usable SIM, and
        // the header is then left out.
        val carrier = tm.simOperator
        if (!TextUtils.isEmpty(carrier)) {
            headers["X-Ysma-Carrier"] = carrier
        }

        // Device
        headers["X-Ysma-Device"] = Build.MODEL

        // Network
        var network: Any? = null
        var networkStr: String? = null
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo
        // Only a connected network yields a code: Wi-Fi gives "10", mobile on LTE gives "22", and
        // any other mobile subtype gives "21". A 3G mobile link, for example, gives "21".
        if (networkInfo != null && networkInfo.isConnected) {
            val type = networkInfo.type
            when (type) {
                ConnectivityManager.TYPE_WIFI -> networkStr = "10"
                ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE_MMS, ConnectivityManager.TYPE_MOBILE_SUPL, ConnectivityManager.TYPE_MOBILE_DUN, ConnectivityManager.TYPE_MOBILE_HIPRI -> if (networkInfo.subtype == TelephonyManager.NETWORK_TYPE_LTE) {
                    networkStr = "22"
                } else {
                    networkStr = "21"
                }
            }
            network = networkStr
        }
        // Any other network type, or no connection at all, leaves the value empty, so
        // X-Ysma-Network is omitted.
        network = network?.toString() ?: ""
        if (!TextUtils.isEmpty(network)) {
            headers["X-Ysma-Network"] = network
        }

        // SDK Info
        headers["X-Ysma-Omsdkversion"] = "1.3.10"
        // The OM SDK version strings are fixed constants and are sent with every request.
        headers["X-Ysma-Omsdk-Viewableversion"] = "2.1.0"

        // Cache-Control
        headers["Cache-Control"] = "no-cache"


        return headers
    }
}
