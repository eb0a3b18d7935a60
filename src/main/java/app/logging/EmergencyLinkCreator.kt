/*
 * Builds link entries for a log module on top of CustomLogLinkModuleCreator, turning integer
 * positions into strings and optional parameters into a CustomLogMap; every method returns the
 * same instance so calls chain.
 */
package app.logging

import jp.co.weltalin.android.customlog.CustomLogLinkModuleCreator
import jp.co.weltalin.android.customlog.CustomLogMap

class EmergencyLinkCreator(module: String) : CustomLogLinkModuleCreator(module) {
    override fun addLinks(link: String?): EmergencyLinkCreator {
        super.addLinks(link, "0")
        return this
    }

    @JvmOverloads
    fun addLinkWithParams(link: String, position: Int, params: Map<String, String> = HashMap()): EmergencyLinkCreator {
        // An empty map adds the link with no parameter map at all, rather than an empty
        // CustomLogMap.
        if (params.isEmpty()) {
            super.addLinks(link, position.toString())
        } else {
            super.addLinks(link, position.toString(), CustomLogMap(params))
        }
        return this
    }

    @JvmOverloads
    fun addDeeplinkLink(link: String, position: Int = 0): EmergencyLinkCreator {
        super.addLinks(link, position.toString(), CustomLogMap().apply { put("deeplink", "1") })
        return this
    }

    fun addLinkRange(link: String, start: Int, end: Int): EmergencyLinkCreator {
        // The range is inclusive: start 2 and end 4 add positions 2, 3 and 4, while a start
        // greater than end adds nothing.
        for (i in start..end) {
            super.addLinks(link, i.toString())
        }
        return this
    }
}
