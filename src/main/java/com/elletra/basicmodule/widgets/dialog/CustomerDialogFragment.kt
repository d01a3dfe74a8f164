package com.elletra.basicmodule.widgets.dialog

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/** A title, a message and two buttons, 0 on the left and 1 on the right; type 1 shows only the right one. */
class CustomerDialogFragment : DialogFragment() {
    private var onItemClick: ((Int) -> Unit)? = null

    fun setOnItemClick(block: (Int) -> Unit) {
        onItemClick = block
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) = requireArguments().run {
        val builder = AlertDialog.Builder(requireContext()).setTitle(getString("title")).setMessage(getString("message"))
            .setPositiveButton(getString("right")) { _, _ -> onItemClick?.invoke(1) }
        if (getInt("type") != 1) builder.setNegativeButton(getString("left")) { _, _ -> onItemClick?.invoke(0) }
        builder.create()
    }

    companion object {
        fun newInstance(type: Int, title: String, message: String, left: String, right: String) = CustomerDialogFragment().apply {
            arguments = bundleOf("type" to type, "title" to title, "message" to message, "left" to left, "right" to right)
        }
    }
}
