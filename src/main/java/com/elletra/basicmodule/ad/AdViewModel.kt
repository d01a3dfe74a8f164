package com.elletra.basicmodule.ad

import androidx.lifecycle.viewModelScope
import com.elletra.basicmodule.base.mvvm.BaseViewModel
import com.elletra.basicmodule.net.Api
import kotlinx.coroutines.launch

class AdViewModel : BaseViewModel() {
    /** Loads the ad list into [AdManager], then calls [done], also when the load fails. */
    fun getAdList(done: () -> Unit) = viewModelScope.launch {
        fetch { Api.service.adList() }?.data?.let { AdManager.mAdList = it.toMutableList() }
        done()
    }

    fun statisticalClick(id: String, type: String) = viewModelScope.launch { fetch { Api.service.adClick(id, type) } }
}
