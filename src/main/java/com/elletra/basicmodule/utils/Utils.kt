/*
 * Small stateless helpers for unit conversion, screen size and toasts, using system display
 * metrics and the application context.
 */
package com.elletra.basicmodule.utils

import android.content.Context
import android.content.res.Resources
import android.text.style.ClickableSpan
import android.widget.Toast
import com.elletra.basicmodule.base.BaseApplication

object DpAndPx {
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
     * 0.5, which becomes 28 px.
     */
    fun dp2px(dp: Float) = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

object ScreenUtil {
    fun getScreenWidth() = Resources.getSystem().displayMetrics.widthPixels
}

object ToastUtil {
    /**
     * Uses BaseApplication.context, so it works from any caller once the application has been
     * created.
     */
    fun showToast(msg: String?) = Toast.makeText(BaseApplication.context, msg, Toast.LENGTH_SHORT).show()
}

abstract class ComponentClickableSpan(val context: Context) : ClickableSpan()
