package acookie

import androidx.annotation.VisibleForTesting
import java.lang.reflect.Method

/**
 * A bridge that connects to the optional ACookie library, reading the ACookie.
 * This uses reflection in order to determine the presence of the ACookie library.
 */
internal class ACookieReader {

    private var cookieLibraryPath = "jp.co.weltalin.android.ads.acookie.YJACookieLibrary"
    private val cookieGetterMethodName = "getValue"

    internal fun readCookieValue(): String? {
        return try {
            // Loading by name keeps the library optional; when it is absent, the reader returns
            // null.
            val aCookieClass = loadCookieLibraryClass()
            val getter = findCookieGetter(aCookieClass)
            // getValue is invoked with a null receiver, as a static method; a null result stays
            // null.
            getter.invoke(null)?.toString()
        } catch (e: Exception) {
            null
        }
    }

    @Throws(ClassNotFoundException::class, ExceptionInInitializerError::class, LinkageError::class)
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun loadCookieLibraryClass(): Class<*> = Class.forName(cookieLibraryPath)

    @Throws(NoSuchMethodException::class, NullPointerException::class, SecurityException::class)
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun findCookieGetter(aCookieClass: Class<*>): Method = aCookieClass.getMethod(cookieGetterMethodName)
}
