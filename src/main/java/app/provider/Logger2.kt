package app.provider

/**
 * Logger the emergency-information views and loaders get from [ServiceProvider].
 */
interface Logger2 {
    fun log(message: String)
    fun info(message: String)
    fun warn(message: String)
    fun error(tag: String, e: Throwable)
}
