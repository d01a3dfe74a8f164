/* Shared part of the ad plug stand-ins (ad services are not rebuilt): a placeholder ad; fill = false: no fill. */
package com.stubs.ads

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

open class PlaceholderAdPlug(private val label: String) {
    interface Callback {
        fun onAdShow()
        fun onNoAd()
        fun onAdClick()
        fun onAdClose()
    }

    var fill = true

    protected fun show(context: Context, container: ViewGroup, callback: Callback) {
        if (!fill) return callback.onNoAd()
        container.removeAllViews()
        container.addView(TextView(context).apply {
            text = "$label 广告"
            height = 300
            gravity = Gravity.CENTER
            setBackgroundColor(Color.YELLOW)
            setTextColor(Color.BLACK)
            setOnClickListener { callback.onAdClick() }
        })
        callback.onAdShow()
    }
}
