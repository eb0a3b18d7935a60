/*
 * Apollo execution-context element that, when constructed, builds a copy of an OkHttp response
 * through a recursive helper and keeps it. The element is found in the context through its
 * companion-object key.
 */
package responses

import com.apollographql.apollo.api.ExecutionContext
import okhttp3.Response

class StrippedResponseContext(
    response: Response
) : ExecutionContext.Element {

    /**
     * Returning the companion KEY means a lookup with StrippedResponseContext finds this element.
     */
    override val key: ExecutionContext.Key<*> = KEY

    private val strippedResponse: Response = response.stripBody()

    // Rebuilds the response without its body, doing the same for the linked responses.
    private fun Response.stripBody(): Response {
        val builder = w()
        if (a() != null) {
            builder.b(null)
        }
        val network = d()
        if (network != null) {
            builder.d(network.stripBody())
        }
        val previous = u()
        if (previous != null) {
            builder.n(previous.stripBody())
        }
        return builder.c()
    }

    /**
     * The companion object is the key itself; KEY points to it as a static field that Java code
     * can read.
     */
    companion object ContextKey : ExecutionContext.Key<StrippedResponseContext> {
        @JvmField
        val KEY = this
    }
}
