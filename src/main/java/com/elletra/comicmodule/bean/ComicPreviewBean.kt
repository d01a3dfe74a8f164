/*
 * One reader row for a multi-type adapter, where itemType picks the layout. The tests use url for
 * pages, and name with type -1 for ad rows.
 */
package com.elletra.comicmodule.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ComicPreviewBean(var url: String = "", var name: String = "", override var itemType: Int = 0) : MultiItemEntity
