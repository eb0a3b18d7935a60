package app.listener2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import base.BaseFragment2
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.activity.GeneralActivity
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings
import jp.co.weltalin.android.news.libs.tools.AreaSettingUtil

/**
 * Area setting screen for one [AreaSettings.Area], hosted by GeneralActivity: shows the stored area
 * and opens the area list (AreaListFragment) from the top level to choose another one.
 */
class AreaSettingsFragment : BaseFragment2() {

    private val area: AreaSettings.Area
        get() = arguments?.getSerializable(KEY_AREA) as? AreaSettings.Area ?: AreaSettings.Area.BULK

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_area_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opened without arguments (the settings hub), the title is the area's own.
        activity?.title = arguments?.getString(KEY_TITLE) ?: getString(AreaSettingUtil.getAreaTitleRes(area))
        view.findViewById<Button>(R.id.area_settings_choose).setOnClickListener {
            GeneralActivity.Builder(requireContext(), AreaListFragment::class.java)
                .setFragmentArguments(AreaListFragment.newInstance(area, ""))
                .start()
        }
    }

    /** Shown again on every resume, so a choice made in the area list appears on return. */
    override fun onResume() {
        super.onResume()
        val current = view?.findViewById<TextView>(R.id.area_settings_current) ?: return
        // BULK has no entry of its own: it stores the chosen area for every area, so any of them shows it.
        val shown = if (area == AreaSettings.Area.BULK) AreaSettings.Area.WEATHER_AND_ROUTE else area
        val setting = AreaSettings.getSetting(requireContext(), shown)
        current.text = setting?.fullName ?: getString(R.string.h13_area_not_set)
    }

    companion object {
        private const val KEY_AREA = "key_area"
        private const val KEY_TITLE = "key_title"

        /** @param area area to set ([AreaSettings.Area.BULK] sets all of them at once) */
        @JvmStatic
        fun createArguments(context: Context, area: AreaSettings.Area): Bundle {
            return Bundle().apply {
                putSerializable(KEY_AREA, area)
                putString(KEY_TITLE, context.getString(AreaSettingUtil.getAreaTitleRes(area)))
            }
        }
    }
}
