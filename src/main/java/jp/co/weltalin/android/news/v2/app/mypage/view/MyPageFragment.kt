package jp.co.weltalin.android.news.v2.app.mypage.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import jp.co.weltalin.android.news.R

/**
 * Host of the my-page tab (profile, own comments, reading history). Opened on its own through
 * GeneralActivity.Builder from the settings, the comment rows and the topic detail; its pages are
 * added as child fragments into [R.id.container].
 */
class MyPageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            id = R.id.container
        }
}
