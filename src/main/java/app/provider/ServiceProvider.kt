/*
 * Holds one process-wide Logger2, a DefaultProvider, and returns it on request.
 */
package app.provider

object ServiceProvider {
  private var provider: Logger2 = DefaultProvider()

  fun getProvider(): Logger2 = provider
}
