/* Stand-in for the YunJing ad plug (ad services are not rebuilt): shows a placeholder ad. */
package com.example.lib_ad_yunjing.yunjing

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.stubs.ads.PlaceholderAdPlug

object YunJingAdPlug : PlaceholderAdPlug("YunJing") {
    fun getInstance() = this

    fun showInfoFlowAd(context: Context, activity: Activity, width: Int, height: Int, container: ViewGroup, callback: Callback) =
        show(context, container, callback)
}
