/*
 * A fragment with a fixed layout whose one behaviour is to notify the activity-scoped
 * HomeSharedViewModel each time it resumes.
 */
package jp.co.weltalin.android.news.v2.app.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import jp.co.weltalin.android.news.v2.app.home.HomeSharedViewModel

/**
 * 表示時に共有 ViewModel へ通知するだけの空フラグメント
 */
class EmptyFragment : Fragment() {
    /**
     * Because it is taken from the activity, this is the same instance that other fragments of
     * that activity get. lazy delays the lookup until first use in onResume, when requireActivity
     * succeeds.
     */
    private val sharedViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(HomeSharedViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = super.onCreateView(inflater, container, savedInstanceState).also {
        // レイアウトリソース
        return inflater.inflate(2131493169, container, false)
    }

    override fun onResume() {
        super.onResume()
        sharedViewModel.notifyEmptyOnResume()
    }
}
