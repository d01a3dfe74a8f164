/*
 * Publishes the application as a global context for code that has none of its own, such as SpUser
 * and ToastUtil.
 */
package com.elletra.basicmodule.base

import android.app.Application
import android.content.Context

open class BaseApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        lateinit var context: Context
    }
}
