/*
 * Lists privilege names from the list passed in. setOnItemClick hands the tapped position to a
 * plain (Int) -> Unit.
 */
package com.elletra.mymodule.my

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.basicmodule.bean.PrivilegeBean
import com.elletra.mymodule.R

class PrivilegeAdapter(list: MutableList<PrivilegeBean>) : BaseQuickAdapter<PrivilegeBean, BaseViewHolder>(R.layout.item_privilege, list) {
    override fun convert(holder: BaseViewHolder, item: PrivilegeBean) {
        holder.setText(R.id.tv_name, item.name)
    }

    fun setOnItemClick(block: (Int) -> Unit) = setOnItemClickListener { _, _, position -> block(position) }
}
