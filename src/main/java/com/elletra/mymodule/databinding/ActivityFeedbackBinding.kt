package com.elletra.mymodule.databinding

import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.elletra.mymodule.R

class ActivityFeedbackBinding(val root: View) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val etContent: EditText = root.findViewById(R.id.et_content)
    val tvCount: TextView = root.findViewById(R.id.tv_count)
    val rgGroup: RadioGroup = root.findViewById(R.id.rg_group)
    val rvAdd: RecyclerView = root.findViewById(R.id.rv_add)
    val etPhone: EditText = root.findViewById(R.id.et_phone)
    val tvSave: TextView = root.findViewById(R.id.tv_save)
    val tvBotTip: TextView = root.findViewById(R.id.tv_bot_tip)

    companion object {
        @JvmStatic
        fun bind(view: View) = ActivityFeedbackBinding(view)
    }
}
