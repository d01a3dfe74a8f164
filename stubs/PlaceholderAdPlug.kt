/*
 * Shared part of the ad plug stand-ins (ad services are not rebuilt): a plain placeholder ad view in the
 * container, reported to the callback as filled, clicked and closed. A test sets fill = false for no fill.
 */
package com.stubs.ads

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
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

    /** [closeLayout], when handed in, is shown with the ad and closes it. */
    protected fun show(context: Context, container: ViewGroup, closeLayout: View?, callback: Callback) {
        if (!fill) return callback.onNoAd()
        container.removeAllViews()
        container.addView(TextView(context).apply {
            text = "$label 广告"
            gravity = Gravity.CENTER
            minHeight = 300
            setBackgroundColor(Color.rgb(255, 224, 130))
            setTextColor(Color.BLACK)
            setOnClickListener { callback.onAdClick() }
        })
        closeLayout?.let {
            container.addView(it)
            it.setOnClickListener { callback.onAdClose() }
        }
        callback.onAdShow()
    }
}
