/*
 * Nests an exception type, a subclass of PlayerTask.PlayerTaskException that only carries a
 * message, inside an otherwise empty class.
 */
package jp.co.weltalin.gyao.foundation.player.task

import jp.co.weltalin.gyao.foundation.player.PlayerTask

class DoubleViewingCheckTask {

    class DoubleViewingDetectedException(message: String) : PlayerTask.PlayerTaskException(message)
}
