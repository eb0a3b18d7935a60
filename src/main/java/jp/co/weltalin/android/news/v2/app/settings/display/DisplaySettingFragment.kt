package jp.co.weltalin.android.news.v2.app.settings.display

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment2
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.v2.app.settings.display.compose.DisplaySettingAction
import jp.co.weltalin.android.news.v2.app.settings.display.compose.DisplaySettingScreen
import jp.co.weltalin.android.news.v2.domain.settings.FontSize

/**
 * Host of the display settings (font size, tabs, images, orientation, autoplay, comments), opened
 * through GeneralActivity.Builder from the settings; its screen is drawn into [R.id.container].
 */
class DisplaySettingFragment : BaseFragment2() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activity?.setTitle(R.string.m_settingapp_display)
        val viewModel = ViewModelProvider(this)[DisplaySettingViewModel::class.java]
        return FrameLayout(inflater.context).apply {
            id = R.id.container
            addView(ComposeView(context).apply {
                setContent { DisplaySettingScreen(viewModel, onClick = { onAction(viewModel, it) }) }
            })
        }
    }

    /** A tap on the font size row asks for the size; every other action goes to the view model. */
    private fun onAction(viewModel: DisplaySettingViewModel, action: DisplaySettingAction) {
        if (action !is DisplaySettingAction.FontSizeSelected) {
            viewModel.onAction(action)
            return
        }
        val sizes = FontSize.values()
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.setting_display_font_size)
            .setSingleChoiceItems(sizes.map { getString(it.label) }.toTypedArray(), action.fontSize.ordinal) { dialog, which ->
                viewModel.onAction(DisplaySettingAction.FontSizeSelected(sizes[which]))
                dialog.dismiss()
            }
            .show()
    }
}
