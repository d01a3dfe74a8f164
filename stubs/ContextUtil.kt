/* Stand-in for Umeng's ContextUtil (not served): the package name of the context that the app hands it. */
package com.umeng.socialize.utils

import android.content.Context

object ContextUtil {
    private lateinit var context: Context

    fun setContext(context: Context) {
        this.context = context
    }

    fun getPackageName(): String = context.packageName
}
