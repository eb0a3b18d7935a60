package ads.beacon

/**
 * One beacon (impression, view or latency log) for [BeaconSender]: the URL, the headers to send, who
 * hears the outcome, and whether a random "r" parameter keeps caches from answering it.
 */
class Beacon(
    private val url: String,
    private val header: Map<String, String>,
    private val listener: Listener?,
    private val needsRandom: Boolean
) {
    interface Listener {
        fun onSuccess()
        fun onFailure()
    }

    fun url(): String = url

    fun header(): Map<String, String> = header

    fun listener(): Listener? = listener

    fun needsRandom(): Boolean = needsRandom
}
