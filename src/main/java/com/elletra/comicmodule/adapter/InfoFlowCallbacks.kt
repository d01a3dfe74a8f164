/*
 * Callbacks for one ad row in the comic reader, reacting to the ad plug-in's show, no-fill, click
 * and close events. On show, they attach the close layout once. On no fill, they hand the row back
 * to the adapter with the next source from the comma-separated originStr, or hide the row when
 * none is left. Clicks and closes go to the adapter's optional listeners with the row's position.
 * The subclasses differ only in the source string reported on click.
 */
package com.elletra.comicmodule.adapter

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.stubs.ads.PlaceholderAdPlug

/** An ad row's events from [source]; no fill tries the next source of [originStr], or hides the row. */
open class LkInfoFlowCallback(
    private val flAd: ViewGroup, private val clAd: ConstraintLayout, private val ivClose: View,
    private val adapter: ComicPreviewAdapter, private val originStr: String, private val adCloseLayout: View,
    private val layoutPosition: Int, private val source: String = "2"
) : PlaceholderAdPlug.Callback {
    override fun onAdShow() {
        // Checking parent keeps a repeated show from adding the same view a second time, which
        // addView rejects.
        if (adCloseLayout.parent == null) {
            flAd.addView(adCloseLayout)
            adCloseLayout.setOnClickListener { onAdClose() }
        }
    }

    override fun onNoAd() {
        // adapter.adTimes picks the entry. With originStr "1,3", adTimes 1 gives "3", while
        // adTimes 2 makes getOrNull return null, so the row is hidden.
        val next = originStr.split(",").getOrNull(adapter.adTimes)
        if (next == null) clAd.isVisible = false
        else adapter.whatAdLogic(flAd, clAd, adCloseLayout, ivClose, layoutPosition, next, originStr)
    }

    override fun onAdClick() {
        // Reports this callback's source and the row, for example "3" and 0 for a top row filled
        // by the third-source callback.
        adapter.onAdClick?.invoke(source, layoutPosition)
    }

    override fun onAdClose() {
        clAd.isVisible = false
        adapter.onAdCloseClick?.invoke(layoutPosition)
    }
}

class BzInfoFlowCallback(
    clAd: ConstraintLayout, adapter: ComicPreviewAdapter, layoutPosition: Int, ivClose: View, originStr: String,
    flAd: ViewGroup, adCloseLayout: View
) : LkInfoFlowCallback(flAd, clAd, ivClose, adapter, originStr, adCloseLayout, layoutPosition, "1")

class YjInfoFlowCallback(
    clAd: ConstraintLayout, ivClose: View, adapter: ComicPreviewAdapter, originStr: String, flAd: ViewGroup,
    adCloseLayout: View, layoutPosition: Int
) : LkInfoFlowCallback(flAd, clAd, ivClose, adapter, originStr, adCloseLayout, layoutPosition, "3")
