/* Stand-in for Umeng's ContextUtil (not served): the package name of the context that the app hands it. */
package com.umeng.socialize.utils

import android.content.Context

object ContextUtil {
    lateinit var context: Context

    fun getPackageName(): String = context.packageName
}
