package acookie

/** Starts the cookie library with the given [InitInput]. */
interface InitInteractor {
    fun handle(input: InitInput)
}
