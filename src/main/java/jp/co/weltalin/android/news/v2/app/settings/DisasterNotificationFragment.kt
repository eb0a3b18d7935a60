/*
 * Pairs each DisasterNotification with the cell at its ordinal and fills it from the stored push
 * settings. A switch or level change loads a fresh PushSettingsData from the store, changes that
 * object and posts it through DeviceRegisterClient, which calls back on success or error. The ROWS
 * table tells, for each kind, where its state is read, which flag it switches and which log key it
 * uses. Every kind needs an entry there, because lookups use getValue.
 */
package jp.co.weltalin.android.news.v2.app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import api.ApiCallback
import app.binding.DisasterNotificationListBinding
import app.listener2.AreaSettingsFragment
import app.logging.logPushSettingChange
import app.notification.NotificationLocalSettings
import app.notification.NotificationOSSettingsService
import app.notification.PushSettingsStore
import app.notification.notificationOSSettingsServiceFactory
import base.BaseFragment2
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.activity.GeneralActivity
import jp.co.weltalin.android.news.libs.gcm.model.DeviceRegisterClient
import jp.co.weltalin.android.news.libs.settings.data.PushSettingsData
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings
import jp.co.weltalin.android.news.v2.app.customlogger.KEY
import jp.co.weltalin.android.news.v2.domain.DisasterNotification
import jp.co.weltalin.android.news.v2.domain.notificationChannelIntent
import jp.co.weltalin.android.news.v2.domain.settings.State
import jp.co.weltalin.android.news.v2.repository.PushSettingsRepositoryImpl

/**
 * Disaster push settings, one row per [DisasterNotification] kind, opened from the push
 * notification settings. Like that screen, a change is sent to the server by device registration
 * and stored only on success; on failure the rows show the stored values again.
 */
class DisasterNotificationFragment : BaseFragment2() {

    /**
     * Non-null only between onCreateView and onDestroyView; outside that span cells() is empty, so
     * a rebind does nothing.
     */
    private var binding: DisasterNotificationListBinding? = null

    private val store: PushSettingsStore = PushSettingsRepositoryImpl()

    /**
     * Reports whether the OS allows a given notification channel; it is checked only when a switch
     * is turned on.
     */
    private val osSettings: NotificationOSSettingsService = notificationOSSettingsServiceFactory()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activity?.setTitle(R.string.push_genre_disaster_v2_notification)
        return DisasterNotificationListBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /** Bound again on every resume, so an area or OS setting changed elsewhere shows on return. */
    override fun onResume() {
        super.onResume()
        bindCells()
    }

    override fun onBackPressed(): Boolean {
        // Back always finishes the screen, and returning true marks the press as handled.
        finishScreen()
        return true
    }

    /** Rows in the order of [DisasterNotification], profileZone00 first. */
    private fun cells(): List<DisasterNotificationCell> {
        val b = binding ?: return emptyList()
        return listOf(
            b.profileZone00, b.profileZone01, b.profileZone02, b.profileZone03, b.profileZone04,
            b.profileZone05, b.profileZone06, b.profileZone07, b.profileZone08, b.profileZone09
        )
    }

    /**
     * Null when there is no view or the ordinal has no matching cell.
     */
    private fun cellOf(notification: DisasterNotification): DisasterNotificationCell? =
        cells().getOrNull(notification.ordinal)

    private fun bindCells() {
        val settings = NotificationLocalSettings(store.load())
        // zip stops at the shorter list, so with no binding nothing is bound, and only kinds that
        // have a cell are shown.
        DisasterNotification.values().zip(cells()).forEach { (notification, cell) ->
            val item = DisasterNotificationItem(notification, state(settings, notification), level(settings, notification))
            // The callbacks are passed as function references; the cell calls them back with its
            // kind.
            cell.bind(item, ::onSwitchChanged, ::onLevelChanged)
        }
    }

    private fun onSwitchChanged(notification: DisasterNotification, isChecked: Boolean) {
        if (isChecked) {
            // Area-bound kinds cannot be turned on before an area is chosen: the area setting
            // opens instead and the row stays off.
            if (state(NotificationLocalSettings(store.load()), notification) == State.NOT_SET) {
                cellOf(notification)?.disable()
                // Opens the weather and route area setting in a separate screen.
                GeneralActivity.Builder(requireContext(), AreaSettingsFragment::class.java)
                    .setFragmentArguments(
                        AreaSettingsFragment.createArguments(requireContext(), AreaSettings.Area.WEATHER_AND_ROUTE)
                    )
                    .start()
                return
            }
            // As on the push settings screen, a channel the OS blocks opens its system settings
            // and the stored value is left unchanged.
            if (!osSettings.enabled(notification.channelId)) {
                cellOf(notification)?.disable()
                notificationChannelIntent(notification.channelId)?.let { startActivity(it) }
                return
            }
        }
        // Loaded again on each change, so the posted data carries the stored values of every other
        // kind.
        val data = store.load()
        // The log gets the stored value before the change and the new value; the object is changed
        // only after this.
        logPushSettingChange(logKey(notification), enabled(data, notification), isChecked)
        setEnabled(data, notification, isChecked)
        register(data)
    }

    private fun onLevelChanged(notification: DisasterNotification, level: Int, previous: Int) {
        val data = store.load()
        when (notification) {
            // Only EARTHQUAKE and RAIN have a level; for any other kind nothing is posted.
            DisasterNotification.EARTHQUAKE -> data.emg1Level = level
            DisasterNotification.RAIN -> data.rainLevel = level
            else -> return
        }
        register(data)
    }

    private fun register(data: PushSettingsData) {
        // Once detached there is no context, and nothing is posted.
        val context = context?.applicationContext ?: return
        val client = DeviceRegisterClient.Builder(context)
            .setPushSettings(data)
            .build()
        client.setCallback(object : ApiCallback<Void> {
            override fun onSuccess(result: Void?) {
                // The same object that was posted is saved, so the store matches what the server
                // accepted.
                store.save(data)
            }

            override fun onError(code: Int) {
                // Registration failed: the rows go back to the stored values.
                if (!isAdded) {
                    return
                }
                // Code -11 shows the auth message, -2 the network message, and any other code the
                // general one.
                val res = when (code) {
                    -11 -> R.string.text_register_error_auth
                    -2 -> R.string.text_register_error_network
                    else -> R.string.text_register_error
                }
                Toast.makeText(context, res, Toast.LENGTH_SHORT).show()
                // Rebinding from the store puts the switches and levels back to the last saved
                // values.
                bindCells()
            }
        })
        client.post()
    }

    private fun state(settings: NotificationLocalSettings, notification: DisasterNotification): State =
        ROWS.getValue(notification).state(settings)

    private fun level(settings: NotificationLocalSettings, notification: DisasterNotification): Int =
        when (notification) {
            // Kinds without a level list get 1, the first level.
            DisasterNotification.EARTHQUAKE -> settings.earthquakeLevel()
            DisasterNotification.RAIN -> settings.rainLevel()
            else -> 1
        }

    private fun enabled(data: PushSettingsData, notification: DisasterNotification): Boolean =
        ROWS.getValue(notification).get(data)

    private fun setEnabled(data: PushSettingsData, notification: DisasterNotification, value: Boolean) {
        ROWS.getValue(notification).set(data, value)
    }

    private fun logKey(notification: DisasterNotification): KEY = ROWS.getValue(notification).logKey

    /** Where each kind's state is read, which stored flag it switches, and its log key. */
    private class Row(
        val state: (NotificationLocalSettings) -> State,
        val get: (PushSettingsData) -> Boolean,
        val set: (PushSettingsData, Boolean) -> Unit,
        val logKey: KEY
    )

    private companion object {
        /**
         * One entry per kind. state reads NotificationLocalSettings, which can report NOT_SET; get
         * and set read and write the raw flags of PushSettingsData.
         */
        val ROWS = mapOf(
            DisasterNotification.EARTHQUAKE to Row(NotificationLocalSettings::isEarthquakeEnabled, { it.isEmg1Enabled }, PushSettingsData::setEmg1Enabled, KEY.EARTHQUAKE),
            DisasterNotification.TSUNAMI to Row(NotificationLocalSettings::isTsunamiEnabled, { it.isEmg2Enabled }, PushSettingsData::setEmg2Enabled, KEY.TSUNAMI),
            DisasterNotification.RAIN to Row(NotificationLocalSettings::isRainEnabled, { it.isRainEnabled }, PushSettingsData::setRainEnabled, KEY.RAIN),
            DisasterNotification.HEAVY_RAIN_RISK to Row(NotificationLocalSettings::isHeavyRainRiskEnabled, { it.isHeavyRainRiskEnabled }, PushSettingsData::setHeavyRainRiskEnabled, KEY.HEAVY_RAIN_RISK),
            DisasterNotification.LANDSLIDE to Row(NotificationLocalSettings::isLandslideEnabled, { it.isLandslideEnabled }, PushSettingsData::setLandslideEnabled, KEY.LANDSLIDE),
            DisasterNotification.FLOOD to Row(NotificationLocalSettings::isFloodEnabled, { it.isFloodEnabled }, PushSettingsData::setFloodEnabled, KEY.FLOOD),
            DisasterNotification.WEATHER_WARNING to Row(NotificationLocalSettings::isWeatherWarningsEnabled, { it.isWarnEnabled }, PushSettingsData::setWarnEnabled, KEY.WEATHER),
            DisasterNotification.VOLCANO to Row(NotificationLocalSettings::isVolcanoEnabled, { it.isVolcEnabled }, PushSettingsData::setVolcEnabled, KEY.VOLCANO),
            DisasterNotification.EVACUATION to Row(NotificationLocalSettings::isEvacuationEnabled, { it.isEvacEnabled }, PushSettingsData::setEvacEnabled, KEY.EVACUATION),
            DisasterNotification.J_ALERT to Row(NotificationLocalSettings::isJAlertEnabled, { it.isJAlertEnabled }, PushSettingsData::setJAlertEnabled, KEY.J_ALERT),
        )
    }
}
