package com.elletra.basicmodule.net

/** The API's answer: code 0 is success, any other code a failure described by msg. */
data class BaseResult<T>(val code: Int = 0, val msg: String = "", val data: T? = null)
