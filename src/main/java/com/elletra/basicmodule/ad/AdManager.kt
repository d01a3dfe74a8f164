package com.elletra.basicmodule.ad

import com.elletra.basicmodule.bean.AdBean

object AdManager {
    var mAdList: MutableList<AdBean> = mutableListOf()

    fun isShow(number: Int) = mAdList.any { it.number == number }
}
