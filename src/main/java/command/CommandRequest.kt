/*
 * Turns a Command into a one-key JSON object whose "command" field holds the command's value.
 */
package command

import jp.co.weltalin.android.yjvoice2.internal.apicaller.yjvoice2.command.Command
import org.json.JSONObject

/**
 * {"command": "terminate"} and the like.
 */
class CommandRequest(private val command: Command) {
    fun toJson(): String = JSONObject().put("command", command.value).toString()
}
