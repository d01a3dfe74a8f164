package com.elletra.basicmodule.base.mvvm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elletra.basicmodule.net.BaseResult
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    val showMsg = MutableLiveData<String>()

    /** Runs [call]; a failure (code != 0 or an error) sends its message to [showMsg] and gives null. */
    protected suspend fun <T> fetch(call: suspend () -> BaseResult<T>): BaseResult<T>? = try {
        call().also { if (it.code != 0) showMsg.value = it.msg }.takeIf { it.code == 0 }
    } catch (e: Exception) {
        showMsg.value = e.message ?: e.toString()
        null
    }

    protected fun <T> request(result: MutableLiveData<T>, call: suspend () -> BaseResult<T>) =
        viewModelScope.launch { fetch(call)?.data?.let { result.value = it } }
}
