/*
 * View lookup for the feedback screen. BaseMvvmView.bindView creates it reflectively through the
 * static bind(View), and every field is resolved once when it is constructed.
 */
package com.elletra.mymodule.databinding

import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.elletra.mymodule.R

class ActivityFeedbackBinding(val root: View) {
    val toolbar: Toolbar = find(R.id.toolbar)
    val etContent: EditText = find(R.id.et_content)
    val tvCount: TextView = find(R.id.tv_count)
    val rgGroup: RadioGroup = find(R.id.rg_group)
    val rvAdd: RecyclerView = find(R.id.rv_add)
    val etPhone: EditText = find(R.id.et_phone)
    val tvSave: TextView = find(R.id.tv_save)
    val tvBotTip: TextView = find(R.id.tv_bot_tip)

    /**
     * The type parameter lets each field's declared type choose the view class to look up.
     */
    private fun <T : View> find(id: Int): T = root.findViewById(id)

    companion object {
        // @JvmStatic makes bind a real static method, which getMethod("bind", View) followed by
        // invoke(null, root) requires.
        @JvmStatic
        fun bind(view: View) = ActivityFeedbackBinding(view)
    }
}
