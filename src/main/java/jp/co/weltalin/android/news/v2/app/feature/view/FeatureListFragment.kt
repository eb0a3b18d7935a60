/*
 * Shows the feature list as Compose content, backed by a view model scoped to the host activity.
 * The screen reports clicks as untyped items, and onClick dispatches them by runtime type. A
 * DeferredManager opens the article detail, an ApproachEventTracker opens its URL in the browser,
 * a DesignTokens.Default finishes the activity and a ReloadAction reloads the view model. The view
 * model also observes this fragment's lifecycle.
 */
package jp.co.weltalin.android.news.v2.app.feature.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import jp.co.weltalin.android.news.activity.BrowserActivity
import jp.co.weltalin.android.news.libs.detail.DetailBuilder
import jp.co.weltalin.android.news.v2.app.compose.DesignTokens
import jp.co.weltalin.android.news.v2.app.feature.FeatureListViewModelImpl
import jp.co.weltalin.android.news.v2.app.feature.compose.FeatureListScreen
import listing.ApproachEventTracker
import listing.DeferredManager
import listing.ReloadAction

class FeatureListFragment : Fragment() {

    /**
     * Lazy because requireActivity throws before the fragment is attached. It is shared by every
     * fragment in the same activity and survives this fragment's recreation.
     */
    private val viewModel: FeatureListViewModelImpl by lazy {
        ViewModelProviders.of(requireActivity()).get(FeatureListViewModelImpl::class.java)
    }

    /**
     * Items of any other type match no branch and are ignored. The finish branch does nothing
     * while the fragment is detached.
     */
    private val onClick: OnClick = { item ->
        when (item) {
            is DeferredManager -> DetailBuilder
                .create(activity)
                .setArticle(item.id, item.serviceCode)
                .setTitle(item.title)
                .start()
            is ApproachEventTracker -> BrowserActivity
                .startBrowserWithHomeUp(requireActivity(), item.url, false)
            is DesignTokens.Default -> activity?.finish()
            is ReloadAction -> viewModel.reload()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This first access creates the view model, so the fragment must already be attached here.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // FeatureListScreen receives the view model for its data and onClick for item taps.
        return ComposeView(requireContext()).apply {
            setContent {
                FeatureListScreen(viewModel, onClick)
            }
        }
    }
}

/**
 * One untyped callback serves every kind of item, so onClick must check types at runtime.
 */
typealias OnClick = (item: Any) -> Unit
