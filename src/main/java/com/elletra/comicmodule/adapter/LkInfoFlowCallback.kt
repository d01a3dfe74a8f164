package com.elletra.comicmodule.adapter

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.stubs.ads.PlaceholderAdPlug

/**
 * One ad row's info-flow events from ad [source] ("2" LinKe, whose plug shows the close layout itself): no fill
 * tries the next source of [originStr], and the row hides when none is left.
 */
open class LkInfoFlowCallback(
    private val flAd: ViewGroup, private val clAd: ConstraintLayout, private val ivClose: View,
    private val adapter: ComicPreviewAdapter, private val originStr: String, private val adCloseLayout: View,
    private val layoutPosition: Int, private val source: String = "2"
) : PlaceholderAdPlug.Callback {
    override fun onAdShow() {
        if (adCloseLayout.parent == null) {
            flAd.addView(adCloseLayout)
            adCloseLayout.setOnClickListener { onAdClose() }
        }
    }

    override fun onNoAd() {
        val sources = originStr.split(",")
        if (adapter.adTimes < sources.size) {
            adapter.whatAdLogic(flAd, clAd, adCloseLayout, ivClose, layoutPosition, sources[adapter.adTimes], originStr)
        } else {
            clAd.isVisible = false
        }
    }

    override fun onAdClick() {
        adapter.onAdClick?.invoke(source, layoutPosition)
    }

    override fun onAdClose() {
        clAd.isVisible = false
        adapter.onAdCloseClick?.invoke(layoutPosition)
    }
}
