/*
 * A settings row that inflates its own layout and binds one DisasterNotificationItem to it: title,
 * icon, a collapsible detail, an on/off switch and, when the notification has levels, a level
 * spinner. bind wires the switch row and spinner to callbacks, and the spinner is enabled only
 * while the switch is on. currentSpinnerValue is shared by the spinner listener and setLevel, so
 * only user-made level changes reach the callback. toggleLevelSwitch, disable and setLevel change
 * the views without calling either callback.
 */
package jp.co.weltalin.android.news.v2.app.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat

import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.app.view.NewsExpandView
import jp.co.weltalin.android.news.app.view.NewsImageView
import jp.co.weltalin.android.news.app.view.NewsTextView
import jp.co.weltalin.android.news.v2.domain.DisasterNotification
import jp.co.weltalin.android.news.v2.domain.settings.State

class DisasterNotificationCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Inflating with attachToRoot true makes the layout's views children of this cell, which
        // is why the findViewById calls below work on the cell itself.
        LayoutInflater.from(context).inflate(R.layout.layout_vh_disaster_notification, this, true)
    }

    /**
     * Last 1-based level the spinner reported or was set to, or -1 before any spinner setup.
     */
    private var currentSpinnerValue = -1

    private fun setupLevelSpinner(
        spinner: AppCompatSpinner,
        enable: Boolean,
        levelList: List<String>,
        level: Int,
        onItemSelected: (Int, Int) -> Unit
    ) {
        spinner.isEnabled = enable

        val adapter = ArrayAdapter(
            context,
            android.R.layout.simple_spinner_dropdown_item,
            levelList
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        // Detach the listener so that restoring the selection does not report a change.
        spinner.onItemSelectedListener = null
        // Levels are 1-based, spinner positions 0-based.
        spinner.setSelection(level - 1, false)
        // Recorded before the listener is attached, so a restored position that is delivered later
        // matches and is ignored. Example: level 3 selects position 2, and 2 + 1 = 3 equals the
        // stored value, so nothing is reported. If the user then picks position 0, the callback
        // gets (1, 3) and the stored value becomes 1.
        currentSpinnerValue = level
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                val itemValue = position + 1
                if (itemValue != currentSpinnerValue) {
                    onItemSelected(itemValue, currentSpinnerValue)
                    currentSpinnerValue = itemValue
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    fun bind(
        item: DisasterNotificationItem,
        switchCallBack: (DisasterNotification, Boolean) -> Unit,
        spinnerCallBack: (DisasterNotification, Int, Int) -> Unit
    ) {
        val notification = item.notification
        val state = item.state
        val level = item.level

        findViewById<TextView>(R.id.title).text = notification.title
        findViewById<NewsImageView>(R.id.icon).setImageResource(notification.icon)
        findViewById<NewsTextView>(R.id.detail).text = notification.detail
        val detailLayout = findViewById<NewsExpandView>(R.id.detail_layout)
        // Every bind starts with the detail collapsed.
        detailLayout.collapse(false)
        findViewById<TextView>(R.id.more).setOnClickListener {
            detailLayout.updateState(detailLayout.isExpanded(), true)
        }

        val spinner = findViewById<AppCompatSpinner>(R.id.spinner)
        val spinnerLayout = findViewById<LinearLayout>(R.id.spinner_layout)
        if (notification.hasLevel) {
            setupLevelSpinner(spinner, state == State.ON, notification.levelList, level) { new, prev ->
                spinnerCallBack(notification, new, prev)
            }
            spinnerLayout.visibility = View.VISIBLE
        } else {
            // Clears a listener left by an earlier bind, so it cannot report changes for an older
            // notification.
            spinner.onItemSelectedListener = null
            spinnerLayout.visibility = View.GONE
        }

        val switch = findViewById<SwitchCompat>(R.id.switch_view)
        switch.isChecked = (state == State.ON)
        val switchLayout = findViewById<LinearLayout>(R.id.switch_layout)
        // A tap anywhere on the row flips the switch and sets the spinner's enabled state to match
        // before the new state is reported.
        switchLayout.setOnClickListener {
            switch.toggle()
            val isChecked = switch.isChecked
            spinner.isEnabled = isChecked
            switchCallBack(notification, isChecked)
        }
    }

    fun toggleLevelSwitch() {
        val spinner = findViewById<AppCompatSpinner>(R.id.spinner)
        val switch = findViewById<SwitchCompat>(R.id.switch_view)
        // Uses the value before the flip, so the spinner ends up enabled exactly when the switch
        // ends up checked.
        spinner.isEnabled = !switch.isChecked
        switch.isChecked = !switch.isChecked
    }

    /**
     * Turns the switch off and locks the spinner without calling any callback.
     */
    fun disable(){
        val spinner = findViewById<AppCompatSpinner>(R.id.spinner)
        val switch = findViewById<SwitchCompat>(R.id.switch_view)
        spinner.isEnabled = false
        switch.isChecked = false
    }

    fun setLevel(level: Int) {
        // Updating the stored value first keeps the selection below from being reported as a user
        // change. The level is 1-based.
        currentSpinnerValue = level
        val spinner = findViewById<AppCompatSpinner>(R.id.spinner)
        spinner.setSelection(level - 1, false)
    }
}
