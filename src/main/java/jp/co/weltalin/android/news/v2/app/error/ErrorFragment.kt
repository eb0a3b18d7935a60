/*
 * Shows an error screen built from an Error object and an app-bar flag passed in the fragment
 * arguments, and forwards retry taps to a view model shared with the host activity. newInstance
 * packs the arguments, onCreateView inflates the binding, and onViewCreated reads the arguments to
 * set the toolbar, image, texts and retry visibility.
 */
package jp.co.weltalin.android.news.v2.app.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.binding.ToolbarCoordinatorBinding
import jp.co.weltalin.android.news.libs.tools.AppColorUtil
import jp.co.weltalin.android.news.v2.domain.Error

class ErrorFragment : Fragment() {
    private var binding: ToolbarCoordinatorBinding? = null

    /**
     * Scoped to the host activity, so retry() reaches the same view model instance the activity
     * holds; it is created lazily on the first retry tap.
     */
    private val viewModel: ErrorViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(ErrorViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = ToolbarCoordinatorBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (arguments?.getBoolean(KEY_SHOW_APP_BAR) ?: true).let {
            binding?.appBar?.visibility = if (it) View.VISIBLE else View.GONE
            if (it) {
                (activity as AppCompatActivity).let { activity ->
                    activity.setSupportActionBar(binding?.toolbar)
                    activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    binding?.toolbar?.setBackgroundColor(AppColorUtil.pickColor(0, activity))
                }
            }
        }

        // With no error argument, the inflated views are left as they are.
        arguments?.get(KEY_ERROR)?.let {
            // set value to views
            val retryableError = it as Error
            // subText serves as the retry control and is shown only for retryable errors, so a
            // GONE view takes no taps even though the listener is always set.
            binding?.subText?.visibility = if (retryableError.retryable) View.VISIBLE else View.GONE
            binding?.subText?.setOnClickListener(::onRetryClick)
            binding?.imageView?.setImageResource(retryableError.largeImage)
            binding?.headlineText?.setText(retryableError.title)
            if (retryableError.hasDescription()) {
                binding?.titleText?.setText(retryableError.description)
                binding?.titleText?.visibility = View.VISIBLE
            } else {
                binding?.titleText?.visibility = View.GONE
            }
        }
    }

    private fun onRetryClick(view: View) {
        viewModel.retry()
    }

    companion object {
        const val KEY_ERROR = "key_error"
        private const val KEY_SHOW_APP_BAR = "key_show_app_bar"

        /**
         * Helper method to create a new fragment
         *
         * @return ErrorFragment
         */
        fun newInstance(error: Error, showAppBar: Boolean = true): ErrorFragment =
            ErrorFragment().apply {
                // Passing values through arguments lets them survive fragment recreation, unlike
                // plain fields.
                arguments = Bundle().apply {
                    putSerializable(KEY_ERROR, error)
                    putBoolean(KEY_SHOW_APP_BAR, showAppBar)
                }
            }
    }
}
