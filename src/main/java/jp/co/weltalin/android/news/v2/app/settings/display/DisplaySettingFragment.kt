package jp.co.weltalin.android.news.v2.app.settings.display

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import jp.co.weltalin.android.news.R

/**
 * Host of the display settings (font size, tabs, images, orientation, autoplay, comments), opened
 * through GeneralActivity.Builder from the settings; its screen is drawn into [R.id.container].
 */
class DisplaySettingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activity?.setTitle(R.string.m_settingapp_display)
        return FrameLayout(inflater.context).apply { id = R.id.container }
    }
}
