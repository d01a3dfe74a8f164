/*
 * Choice dialog anchored to the bottom edge that passes the tapped item's index to the click
 * handler: 0 for the first entry and 1 for the second, which the tests use to open the album.
 */
package com.elletra.mymodule.feedback

import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class BottomSelectDialog : DialogFragment() {
    private var onItemClick: ((Int) -> Unit)? = null

    fun setOnItemClick(block: (Int) -> Unit) {
        onItemClick = block
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) = AlertDialog.Builder(requireContext())
        .setItems(arrayOf("拍照", "从相册选择")) { _, which -> onItemClick?.invoke(which) }
        .create().apply { window?.setGravity(Gravity.BOTTOM) }
}
