package jp.co.weltalin.android.news.v2.app.mypage.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import base.BaseFragment2
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect
import jp.co.weltalin.android.news.v2.app.mypage.MyPageViewModel
import jp.co.weltalin.android.news.v2.app.mypage.myhistory.view.MyHistoryFragment
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.view.MyProfileFragment
import jp.co.weltalin.android.news.v2.domain.YConnect

/**
 * Host of the my-page tab (profile, own comments, reading history). Opened on its own through
 * GeneralActivity.Builder from the settings, the comment rows and the topic detail; its pages are
 * added as child fragments into [R.id.container]. Above them: the user's comment profile, or, logged
 * out, the login prompt.
 */
class MyPageFragment : BaseFragment2() {

    private val viewModel: MyPageViewModel by lazy {
        ViewModelProviders.of(this).get(MyPageViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_my_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On the action bar, as the other tabs of the main screen set their titles.
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(R.string.my_page_title)
        if (childFragmentManager.findFragmentById(R.id.container) == null) {
            childFragmentManager.beginTransaction().add(R.id.container, MyHistoryFragment()).commit()
        }
        // Tabs: the user's comments and the reading history, one page at a time.
        view.findViewById<View>(R.id.my_page_tab_comment).setOnClickListener {
            childFragmentManager.beginTransaction().replace(R.id.container, MyProfileFragment()).commit()
        }
        view.findViewById<View>(R.id.my_page_tab_history).setOnClickListener {
            childFragmentManager.beginTransaction().replace(R.id.container, MyHistoryFragment()).commit()
        }
        view.findViewById<View>(R.id.my_page_login).setOnClickListener {
            OldYConnect.startLogin(requireActivity()) { isLoggedIn -> if (isLoggedIn) viewModel.refresh(true) }
        }
        viewModel.profileInfo.observe(viewLifecycleOwner) { profile ->
            val isLogin = YConnect.isLogin()
            view.findViewById<View>(R.id.my_page_login_group).isVisible = !isLogin
            view.findViewById<View>(R.id.my_page_profile).isVisible = isLogin
            view.findViewById<TextView>(R.id.my_page_name).text = profile?.name.orEmpty()
            view.findViewById<TextView>(R.id.my_page_description).text = profile?.description.orEmpty()
            view.findViewById<TextView>(R.id.my_page_posted_count).text =
                profile?.let { getString(R.string.my_page_posted_count, it.postedCount) }.orEmpty()
        }
    }
}
