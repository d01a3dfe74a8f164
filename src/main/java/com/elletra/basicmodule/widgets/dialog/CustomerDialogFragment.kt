/*
 * Reusable alert with one or two buttons whose texts travel in the fragment arguments, so they are
 * read again whenever the dialog is built. DialogHelper shows any DialogFragment under its class's
 * simple name as the tag, from either an activity or a fragment. Callers create the dialog with
 * newInstance, set the click handler, then pass it to DialogHelper.
 */
package com.elletra.basicmodule.widgets.dialog

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Buttons: 0 left, 1 right; type 1 shows only the right one. */
class CustomerDialogFragment : DialogFragment() {
    /**
     * Stays null until setOnItemClick is called. A null handler still lets a button close the
     * dialog.
     */
    private var onItemClick: ((Int) -> Unit)? = null

    fun setOnItemClick(block: (Int) -> Unit) {
        onItemClick = block
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) = requireArguments().run {
        // Reads from requireArguments, so the fragment must come from newInstance or carry the
        // same keys.
        val builder = AlertDialog.Builder(requireContext()).setTitle(getString("title")).setMessage(getString("message"))
            .setPositiveButton(getString("right")) { _, _ -> onItemClick?.invoke(1) }
        // Any type other than 1 adds the left button, so type 0 shows both.
        if (getInt("type") != 1) builder.setNegativeButton(getString("left")) { _, _ -> onItemClick?.invoke(0) }
        builder.create()
    }

    companion object {
        fun newInstance(type: Int, title: String, message: String, left: String, right: String) = CustomerDialogFragment().apply {
            arguments = bundleOf("type" to type, "title" to title, "message" to message, "left" to left, "right" to right)
        }
    }
}

object DialogHelper {
    /**
     * A null dialog is ignored. The tag is the class's simple name.
     */
    fun show(dialog: DialogFragment?, activity: FragmentActivity) = dialog?.show(activity.supportFragmentManager, dialog.javaClass.simpleName)

    /**
     * Uses the child fragment manager, so the dialog belongs to that fragment.
     */
    fun show(dialog: DialogFragment?, fragment: Fragment) = dialog?.show(fragment.childFragmentManager, dialog.javaClass.simpleName)
}
