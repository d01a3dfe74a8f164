package com.elletra.basicmodule.utils

import android.content.res.Resources

object ScreenUtil {
    fun getScreenWidth() = Resources.getSystem().displayMetrics.widthPixels
}
