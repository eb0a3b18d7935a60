/*
 * Callback for a URL click that passes along the view that received it.
 */
package foundation

import android.view.View
import java.util.EventListener

interface OnUrlClickListener : EventListener {
    fun onUrlClick(view: View, url: String)
}
