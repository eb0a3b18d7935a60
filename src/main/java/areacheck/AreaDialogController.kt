/*
 * Shows and dismisses one availability-area dialog fragment, found again by a fixed tag so that
 * show calls do not stack a second dialog over a visible one.
 */
package areacheck

import android.app.Dialog
import androidx.fragment.app.FragmentManager
import jp.co.weltalin.android.sylemex.config.AvailableAreaCheckConfiguration
import sylemex.dialog.AvailableAreaDialogFragment

class AreaDialogController {


    fun dismissDialog(manager: FragmentManager) {
        manager.findFragmentByTag(DIALOG_TAG)?.let {
            if (it is AvailableAreaDialogFragment) {
                if (isDialogShowing(it.dialog)) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * A tagged fragment whose dialog is hidden or null does not block showing; a new fragment is
     * then added under the same tag.
     */
    fun showDialog(manager: FragmentManager, config: AvailableAreaCheckConfiguration.AlertConfig) {
        manager.findFragmentByTag(DIALOG_TAG)?.let {
            if (it is AvailableAreaDialogFragment) {
                if (isDialogShowing(it.dialog)) {
                    return
                }
            }
        }
        val dialog = AvailableAreaDialogFragment.newInstance(config)
        dialog.show(manager, DIALOG_TAG)
    }

    private fun isDialogShowing(dialog: Dialog?): Boolean {
        return dialog?.isShowing ?: false
    }

    companion object {
        private const val DIALOG_TAG = "jp.co.weltalin.android.sylemex.AvailableArea.dialog"
    }

}
