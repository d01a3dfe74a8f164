/*
 * Loads the ad list once into a shared in-memory holder and reports ad clicks. AdViewModel writes
 * AdManager.mAdList, and other code asks AdManager.isShow whether an ad with a given slot number
 * exists.
 */
package com.elletra.basicmodule.ad

import androidx.lifecycle.viewModelScope
import com.elletra.basicmodule.base.mvvm.BaseViewModel
import com.elletra.basicmodule.bean.AdBean
import com.elletra.basicmodule.net.Api
import kotlinx.coroutines.launch

object AdManager {
    var mAdList: MutableList<AdBean> = mutableListOf()

    /**
     * Returns true when any loaded ad carries this number, and false while the list is empty, as
     * it is until a load succeeds.
     */
    fun isShow(number: Int) = mAdList.any { it.number == number }
}

class AdViewModel : BaseViewModel() {
    /** [done] runs also when the load fails. */
    fun getAdList(done: () -> Unit) = viewModelScope.launch {
        // A failed call or one that returns no data leaves the previous list in place.
        fetch { Api.service.adList() }?.data?.let { AdManager.mAdList = it.toMutableList() }
        done()
    }

    fun statisticalClick(id: String, type: String) = viewModelScope.launch { fetch { Api.service.adClick(id, type) } }
}
