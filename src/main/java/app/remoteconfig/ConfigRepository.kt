package app.remoteconfig

interface ConfigRepository {
    fun init(): f7.a
    fun fetch(): f7.a
    /**
     * The result is nullable; every loader here substitutes a default-constructed value on null.
     */
    fun <T> getData(key: String, clazz: Class<T>): T?
}
