package com.elletra.comicmodule.adapter

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout

/** YunJing's ("3") info-flow events; the close layout is added here. */
class YjInfoFlowCallback(
    clAd: ConstraintLayout, ivClose: View, adapter: ComicPreviewAdapter, originStr: String, flAd: ViewGroup,
    adCloseLayout: View, layoutPosition: Int
) : LkInfoFlowCallback(flAd, clAd, ivClose, adapter, originStr, adCloseLayout, layoutPosition, "3")
