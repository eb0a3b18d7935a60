/*
 * Holds a session id; createNewSession builds one from a fresh random UUID string.
 */
package jp.co.weltalin.gyao.foundation.player.model

import java.util.UUID

class Session(
    val id: String
) {
  companion object {
    @JvmStatic
    fun createNewSession() : Session {
      return Session(UUID.randomUUID().toString())
    }
  }
}
