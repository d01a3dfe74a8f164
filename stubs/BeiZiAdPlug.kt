/* Stand-in for the BeiZi ad plug (ad services are not rebuilt): shows a placeholder ad. */
package com.maxwell.beizi

import android.content.Context
import android.view.ViewGroup
import com.stubs.ads.PlaceholderAdPlug

class BeiZiAdPlug : PlaceholderAdPlug("BeiZi") {
    fun showBigInfoFlowAd(context: Context, container: ViewGroup, width: Int, height: Int, callback: Callback) =
        show(context, container, null, callback)

    companion object {
        private val instance = BeiZiAdPlug()

        fun getInstance() = instance
    }
}
