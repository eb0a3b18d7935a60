/*
 * Lets each request go through unchanged, resolves an area type from the response, and publishes
 * that type through the area event before returning the response. The no-argument constructor
 * supplies the default resolver and the registrar's shared event.
 */
package app.areacheck

import androidx.annotation.VisibleForTesting
import areacheck.AreaTypeResolver
import areacheck.CurrentAreaEvent
import areastate.AreaChangeRegistrar
import okhttp3.Interceptor
import okhttp3.Response

class AreaCheckInterceptor @VisibleForTesting internal constructor(
    private val areaChecker: AreaTypeResolver,
    private val currentAreaEvent: CurrentAreaEvent
) : Interceptor {

    constructor() : this(AreaTypeResolver(), AreaChangeRegistrar.provideAreaEvent())

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val type = areaChecker.resolveResponse(response)
        currentAreaEvent.update(type)
        return response
    }
}
