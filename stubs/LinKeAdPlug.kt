/* Stand-in for the LinKe ad plug (ad services are not rebuilt): shows a placeholder ad. */
package com.example.lib_ad_linke.linke

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.stubs.ads.PlaceholderAdPlug

object LinKeAdPlug : PlaceholderAdPlug("LinKe") {
    fun getInstance() = this

    fun showInfoFlowAd(
        context: Context, activity: Activity, width: Int, height: Int, container: FrameLayout, closeLayout: View,
        callback: Callback
    ) = show(context, container, callback)
}
