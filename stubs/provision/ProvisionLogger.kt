// Stands in for the in-house provision-logging SDK (package "provision"): it records that a
// provisioned third-party SDK id was used. Here the use is counted and the first one written to logcat.
package provision

import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class ProvisionLogger private constructor(val provisionId: String) {
    private val count = AtomicInteger()

    /** Number of uses recorded in this process. */
    val recordCount: Int get() = count.get()

    fun record() {
        if (count.incrementAndGet() == 1) {
            Log.i("ProvisionLogger", "provision used: $provisionId")
        }
    }

    companion object {
        private val loggers = ConcurrentHashMap<String, ProvisionLogger>()

        /** One logger per provision id. */
        @JvmStatic
        fun build(provisionId: String): ProvisionLogger =
            loggers.getOrPut(provisionId) { ProvisionLogger(provisionId) }
    }
}
