/*
 * Binds the header row shown when a prefecture setting is needed: the secondary constructor
 * inflates item_prefecture_setting_header, init fixes the row's look once per holder, and bind
 * fills the title and routes the two buttons to the caller's ClickEvents handler. Each view is
 * looked up as nullable, so a layout lacking an id just skips that part.
 */
package jp.co.weltalin.android.news.v2.app.prefecture

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.R

class PrefectureViewHolder(
    view: View,
    isShowPrefectureTitle: Boolean,
) : RecyclerView.ViewHolder(view) {

    private val locationButton: TextView? = view.findViewById(R.id.location)
    private val selectAreaButton: TextView? = view.findViewById(R.id.select_area)
    private val headerText: TextView? = view.findViewById(R.id.text)
    private val headerDivider: View? = view.findViewById(R.id.divider)

    init {
        if (!isShowPrefectureTitle) {
            // Fill height when ShowPrefectureTitle is disable
            with(view.layoutParams) {
                height = ViewGroup.LayoutParams.MATCH_PARENT
                // Assigning layoutParams back is what makes the view apply the new height;
                // changing the fields alone does not request a new layout.
                view.layoutParams = this
            }
        }
        headerDivider?.visibility = if (isShowPrefectureTitle) View.VISIBLE else View.GONE
        headerText?.visibility = if (isShowPrefectureTitle) View.VISIBLE else View.GONE
    }

    fun bind(
        prefecture: String,
        onClick: (ClickEvents) -> Unit,
    ) {
        // The prefecture_title string is a format pattern that receives the prefecture name.
        // Listeners are set again on each bind, replacing those from an earlier row.
        headerText?.text = String.format(AppContextHolder.getString(R.string.prefecture_title), prefecture)
        locationButton?.setOnClickListener { onLocationClick(onClick, it) }
        selectAreaButton?.setOnClickListener { onSelectAreaClick(onClick, it) }
    }

    private fun onLocationClick(
        onClick: (ClickEvents) -> Unit,
        it: View,
    ) {
        onClick(ClickEvents.NoSettingAreaEvent)
    }

    private fun onSelectAreaClick(
        onClick: (ClickEvents) -> Unit,
        it: View,
    ) {
        onClick(ClickEvents.LoginEvent(ClickEvents.LoginEvent.LoginAction.NoSettingAreaAction))
    }

    constructor(
        inflater: LayoutInflater,
        parent: ViewGroup,
        isShowPrefectureTitle: Boolean,
    ) : this(
        inflater.inflate(R.layout.item_prefecture_setting_header, parent, false),
        isShowPrefectureTitle,
    )
}
