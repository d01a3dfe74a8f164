/*
 * Grid of picked feedback images that ends in an add cell. It reports taps on a cell and on a
 * cell's remove button by position through plain callbacks.
 */
package com.elletra.mymodule.feedback

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.basicmodule.bean.ImageBean
import com.elletra.mymodule.R

class FeedBackImageAdapter : BaseQuickAdapter<ImageBean, BaseViewHolder>(R.layout.item_feedback_image) {
    init {
        addChildClickViewIds(R.id.tv_remove)
    }

    override fun convert(holder: BaseViewHolder, item: ImageBean) {
        // type -1 marks the add cell: it hides the remove button, shows the add label and loads no
        // image.
        val isAdd = item.type == -1
        holder.setGone(R.id.tv_remove, isAdd).setGone(R.id.tv_add, !isAdd)
        // Loading null clears any image left in a reused holder.
        Glide.with(context).load(if (isAdd) null else item.path).into(holder.getView(R.id.iv_image))
    }

    fun setOnItemClick(block: (Int) -> Unit) = setOnItemClickListener { _, _, position -> block(position) }

    /**
     * Fires only for tv_remove, the one child id registered in init.
     */
    fun setOnRemoveClick(block: (Int) -> Unit) = setOnItemChildClickListener { _, _, position -> block(position) }
}
