/*
 * Common ViewModel that turns the server's code, msg and data envelope into either data or a
 * user-facing message on showMsg.
 */
package com.elletra.basicmodule.base.mvvm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elletra.basicmodule.net.BaseResult
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    val showMsg = MutableLiveData<String>()

    /** A failure's message goes to [showMsg], and null comes back. */
    protected suspend fun <T> fetch(call: suspend () -> BaseResult<T>): BaseResult<T>? = try {
        // Code 0 counts as success. Any other code posts msg and yields null.
        call().also { if (it.code != 0) showMsg.value = it.msg }.takeIf { it.code == 0 }
    } catch (e: Exception) {
        showMsg.value = e.message ?: e.toString()
        null
    }

    /**
     * Sets result only when the call succeeded with non-null data. Otherwise result keeps its old
     * value.
     */
    protected fun <T> request(result: MutableLiveData<T>, call: suspend () -> BaseResult<T>) =
        viewModelScope.launch { fetch(call)?.data?.let { result.value = it } }
}
