package com.elletra.basicmodule.utils

import android.content.res.Resources

object DpAndPx {
    fun dp2px(dp: Float) = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
