/*
 * Shows one category's newspaper list in a two-column grid, fed by a view model shared with the
 * host activity. Once the view exists it attaches the adapter and layout manager, pushes each
 * article-list update into the adapter, then starts a load using the category and launcher from
 * the arguments. Article and topic taps open the detail screen, and error-row taps start a partial
 * or full reload.
 */
package jp.co.weltalin.android.news.v2.app.newspaper.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.RecyclerFrameBinding
import jp.co.weltalin.android.news.v2.app.newspaper.NewspaperViewModel
import jp.co.weltalin.android.news.v2.app.topicsdetail.TopicsDetailActivity
import jp.co.weltalin.android.news.v2.domain.TimelineTopic

class NewspaperFragment: Fragment() {

  /**
   * Lazy so requireContext runs only after attach, and so onClick, declared further down, is
   * already set when the adapter is built.
   */
  private val newsPaperAdapter by lazy {
    NewspaperAdapter(requireContext(), onClick)
  }

  private val viewModel: NewspaperViewModel by activityViewModels()

  private var _binding: RecyclerFrameBinding? = null

  private fun createLayoutManager(): LinearLayoutManager = GridLayoutManager(requireContext(), 2).apply {
    spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
      // The adapter decides how many of the 2 columns each position spans.
      override fun getSpanSize(position: Int): Int {
        return newsPaperAdapter.getSpanCount(position, 2)
      }
    }
  }

  private val onClick: (Any) -> Unit = { item ->
    when(item) {
      is NewspaperItem.HdArticle -> openTopicsDetail(item.articleId)
      is NewspaperItem.GridArticle -> openTopicsDetail(item.articleId)
      is NewspaperItem.TextArticle -> openTopicsDetail(item.articleId)
      is NewspaperItem.NoImageArticle -> openTopicsDetail(item.articleId)
      is TimelineTopic -> openTopics(item.articleId)
      is NewspaperError.TopicsError -> reload()
      is NewspaperError.FullError -> reloadFull()
    }
  }

  private fun openTopicsDetail(value: String) {
    startActivity(TopicsDetailActivity.createIntent(requireContext(), value, "", "newspaper"))
  }

  private fun openTopics(value: String) {
    startActivity(TopicsDetailActivity.createIntent(requireActivity(), value, "", "newspaper"))
  }

  private fun reload() {
    viewModel.reload()
  }

  /**
   * Unlike reload, this restarts loading from the arguments, and a missing argument becomes an
   * empty string.
   */
  private fun reloadFull() {
    viewModel.load(
      category = arguments?.getString("key_category").orEmpty(),
      launcher = arguments?.getString("key_launcher").orEmpty()
    )
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    _binding = RecyclerFrameBinding.inflate(inflater, container, false)
    return _binding?.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    _binding?.recyclerView?.let {
      it.adapter = newsPaperAdapter
      it.layoutManager = createLayoutManager()
    }
    viewModel.articles.observe(viewLifecycleOwner, Observer {
      newsPaperAdapter.updateList(it)
    })
    viewModel.load(
      category = arguments?.getString("key_category").orEmpty(),
      launcher = arguments?.getString("key_launcher").orEmpty()
    )
  }

  /**
   * Detaching the adapter and dropping the binding keeps the old view tree from being held, since
   * the fragment can outlive its view.
   */
  override fun onDestroyView() {
    _binding?.recyclerView?.adapter = null
    _binding = null
    super.onDestroyView()
  }
}
