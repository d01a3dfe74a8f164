package com.elletra.comicmodule.adapter

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout

/** BeiZi's ("1") info-flow events; the close layout is added here. */
class BzInfoFlowCallback(
    clAd: ConstraintLayout, adapter: ComicPreviewAdapter, layoutPosition: Int, ivClose: View, originStr: String,
    flAd: ViewGroup, adCloseLayout: View
) : LkInfoFlowCallback(flAd, clAd, ivClose, adapter, originStr, adCloseLayout, layoutPosition, "1")
