/*
 * Shows a dialog of dislike options whose window style, visible rows and placement depend on a
 * dialog type passed through fragment arguments. showDialog stores the type's name in the
 * arguments, and onCreateDialog reads it into dialogType before onCreateView and onViewCreated use
 * it. Taps on option views are mapped to a string key and sent to a view model shared with the
 * host activity, and a click dismisses the dialog unless the activity or dialog is already gone.
 */
package jp.co.weltalin.android.news.v2.app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import app.binding.DislikeDialogBinding
import jp.co.weltalin.android.news.R

class DislikeDialogFragment : DialogFragment(), View.OnClickListener {

    private var binding: DislikeDialogBinding? = null

    /**
     * Scoped to the activity, so Selected events reach observers outside this fragment.
     */
    private val viewModel: DislikeViewModel by activityViewModels()

    override fun onClick(v: View?) {
        // These guards return without dismissing when the fragment is detached or has no dialog.
        if (activity == null) return
        if (dialog == null) return

        if (v != null) {
            // Views whose ids are not listed here still get this listener but only dismiss the
            // dialog.
            when (v.id) {
                R.id.list_1_text,
                R.id.list_2_text,
                R.id.list_1_2_text,
                R.id.list_3_text,
                R.id.list_4_text,
                R.id.list_3_4_text -> {
                    viewModel.sendEvent(DislikeViewModel.Event.Selected(getKeyForViewId(v.id)))
                }
            }
        }
        dismiss()
    }

    /**
     * Ids without their own branch, including list_4_text and list_3_4_text, return the fallback
     * key.
     */
    private fun getKeyForViewId(@IdRes id: Int): String {
        return when (id) {
            R.id.list_1_text -> DislikeOption.List1.key
            R.id.list_2_text -> DislikeOption.List2.key
            R.id.list_1_2_text -> DislikeOption.List12.key
            R.id.list_3_text -> DislikeOption.List3.key
            else -> "hide_list"
        }
    }

    enum class DialogType {
        SINGLE,
        MULTIPLE,
        OLD_STANDARD
    }

    /**
     * Set in onCreateDialog, which DialogFragment runs before onCreateView, so the later reads
     * find it initialized.
     */
    private lateinit var dialogType: DialogType

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialogType = readDialogType()
        return when (dialogType) {
            // SINGLE and MULTIPLE share one style; only OLD_STANDARD uses the other.
            DialogType.SINGLE, DialogType.MULTIPLE -> Dialog(requireActivity(), R.style.DialogBottom)
            DialogType.OLD_STANDARD -> Dialog(requireActivity(), R.style.BottomDialogStyle)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DislikeDialogBinding.inflate(inflater, container, false)
        inflater.inflate(R.layout.article_text_list, container, false)

        // Picks a row and a text view to reveal for each type; for example, MULTIPLE reveals
        // firstRow and list34Text.
        val (secondRow, subtitleText) = when (dialogType) {
            DialogType.SINGLE -> binding?.secondRow to binding?.list34Text
            DialogType.MULTIPLE -> binding?.firstRow to binding?.list34Text
            DialogType.OLD_STANDARD -> binding?.valueFourText to binding?.valueThreeText
        }
        secondRow?.visibility = View.VISIBLE
        subtitleText?.visibility = View.VISIBLE

        binding?.apply {
            list1Text.setOnClickListener(this@DislikeDialogFragment)
            list2Text.setOnClickListener(this@DislikeDialogFragment)
            list12Text.setOnClickListener(this@DislikeDialogFragment)
            list3Text.setOnClickListener(this@DislikeDialogFragment)
            list4Text.setOnClickListener(this@DislikeDialogFragment)
            list34Text.setOnClickListener(this@DislikeDialogFragment)
            valueFourText.setOnClickListener(this@DislikeDialogFragment)
            valueThreeText.setOnClickListener(this@DislikeDialogFragment)
        }

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the two DialogBottom types are moved to the bottom of the screen.
        if (dialogType != DialogType.SINGLE && dialogType != DialogType.MULTIPLE) return

        // The attributes are edited and then assigned back to the window so the new gravity and y
        // offset take effect.
        val layoutParams = dialog?.window?.attributes
        layoutParams?.let {
            it.gravity = Gravity.BOTTOM
            it.y = 40
        }

        val window = dialog?.window
        window?.attributes = layoutParams
    }

    /**
     * A missing argument bundle or an unknown name falls back to SINGLE.
     */
    private fun readDialogType(): DialogType {
        val type = arguments?.getString(KEY_DIALOG_TYPE)

        return when (type) {
            DialogType.SINGLE.name -> DialogType.SINGLE
            DialogType.MULTIPLE.name -> DialogType.MULTIPLE
            DialogType.OLD_STANDARD.name -> DialogType.OLD_STANDARD
            else -> DialogType.SINGLE
        }
    }

    companion object {
        private const val KEY_DIALOG_TYPE = "dialog_type"

        /**
         * The type travels by enum name in the arguments so readDialogType can rebuild it, and the
         * class's simple name is used as the fragment tag.
         */
        fun showDialog(
            fragmentManager: FragmentManager,
            dialogType: DialogType
        ) {
            val dialog = DislikeDialogFragment()
            val bundle = Bundle()
            bundle.putString(KEY_DIALOG_TYPE, dialogType.name)
            dialog.arguments = bundle
            dialog.show(fragmentManager.beginTransaction(), DislikeDialogFragment::class.simpleName)
        }
    }
}
