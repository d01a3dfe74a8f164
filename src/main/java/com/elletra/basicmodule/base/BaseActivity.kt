/*
 * Activity base that owns one lazily built progress dialog, which showLoading shows and
 * hideLoading dismisses.
 */
package com.elletra.basicmodule.base

import android.app.Dialog
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {
    private var loading: Dialog? = null

    /**
     * Builds the dialog on the first call and reuses it on every later call.
     */
    fun showLoading() = (loading ?: Dialog(this).apply { setContentView(ProgressBar(context)) }.also { loading = it }).show()

    fun hideLoading() {
        loading?.dismiss()
    }
}
