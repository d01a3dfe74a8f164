/* Stand-in for the BeiZi ad plug (ad services are not rebuilt): shows a placeholder ad. */
package com.maxwell.beizi

import android.content.Context
import android.view.ViewGroup
import com.stubs.ads.PlaceholderAdPlug

object BeiZiAdPlug : PlaceholderAdPlug("BeiZi") {
    fun getInstance() = this

    fun showBigInfoFlowAd(context: Context, container: ViewGroup, width: Int, height: Int, callback: Callback) =
        show(context, container, callback)
}
