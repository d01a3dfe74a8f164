/*
 * Binds a two-type list that shows comic page images and in-feed ad slots. Page rows (type 0) load
 * the bean's url with Glide, sized to the screen width. Ad rows (type -1) read the bean's name as
 * a comma-separated ad order and pass the first entry to whatAdLogic. whatAdLogic sends codes "1",
 * "2" and "3" to three ad SDK plugs, each given a callback that holds this adapter, the slot
 * views, the row position and the full order string. adTimes is one counter shared by all ad rows:
 * convert resets it before indexing and whatAdLogic raises it on every call.
 */
package com.elletra.comicmodule.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.lib_ad_linke.linke.LinKeAdPlug
import com.example.lib_ad_yunjing.yunjing.YunJingAdPlug
import com.elletra.basicmodule.utils.ScreenUtil
import com.elletra.comicmodule.R
import com.elletra.comicmodule.bean.ComicPreviewBean
import com.maxwell.beizi.BeiZiAdPlug

/**
 * screenWidth caps the decoded image width; activity is required by two of the ad plugs.
 */
class ComicPreviewAdapter(
    activity: Activity, var screenWidth: Int, var screenHeight: Int
) :
    BaseMultiItemQuickAdapter<ComicPreviewBean, BaseViewHolder>(), LoadMoreModule {

    var onAdClick: ((ad: String, position: Int) -> Unit)? = null
    var onAdCloseClick: ((layoutPos: Int) -> Unit)? = null
    /**
     * Index into the current ad order; because it is shared, binding another ad row resets it.
     */
    var adTimes = 0
    /**
     * Nullable, so showLkInfoFlowAd and showYjInfoFlowAd do nothing when it is null.
     */
    var activity: Activity? = activity

    init {
        // Only these two item types have layouts; convert ignores any other type.
        addItemType(-1, R.layout.item_comic_preview_ad)
        addItemType(0, R.layout.item_comic_preview)
    }

    override fun convert(holder: BaseViewHolder, item: ComicPreviewBean) {
        when (item.itemType) {
            -1 -> {
                val clAd = holder.getView<ConstraintLayout>(R.id.cl_ad);
                val adFrame = holder.getView<FrameLayout>(R.id.ad_frame_preview);
                val ivClose = holder.getView<ImageView>(R.id.iv_close);
                // A new close layout is inflated without a parent on every bind and handed to the
                // ad plugs.
                val adCloseLayout = LayoutInflater.from(context).inflate(
                    R.layout.item_ad_close_layout, null
                );

                // 600ms 内只响应一次点击
                var clickable = true;
                // clickable is local to this bind, so each bound row debounces on its own; a click
                // hides both the ad frame and its container.
                ivClose.setOnClickListener {
                    if (clickable) {
                        clickable = false;
                        adFrame.isVisible = false;
                        clAd.isVisible = false
                        it.postDelayed({ clickable = true }, 600)
                    }
                }

                // Example: name "2,1" splits to ["2","1"]; adTimes 0 selects "2", the LinKe ad,
                // and whatAdLogic then leaves adTimes at 1. An empty name yields [""], which
                // matches no branch.
                adTimes = 0;
                val adSort = item.name.split(",");
                whatAdLogic(adFrame, clAd, adCloseLayout, ivClose, holder.layoutPosition, adSort[adTimes], item.name)
            }

            0 -> {
                val ivComic = holder.getView<ImageView>(R.id.iv_comic);
                val clLoading = holder.getView<ConstraintLayout>(R.id.cl_loading)
                ivComic.isVisible = true;
                // The bind time goes to the listener together with the views it updates.
                loadImageWithDrawable(item.url, ivComic, clLoading, System.currentTimeMillis());
            }
        }
    }

    /**
     * 加载图片
     */
    fun loadImageWithDrawable(url: String, iv: ImageView, clLoading: ConstraintLayout, time: Long) {
        // RGB_565 uses 2 bytes per pixel instead of 4. CENTER_INSIDE with an unbounded height lets
        // the width alone limit downsampling: a 2160x6000 page on a 1080-wide screen decodes at
        // 1080x3000.
        val options = RequestOptions()
            .format(DecodeFormat.PREFER_RGB_565)
            .downsample(DownsampleStrategy.CENTER_INSIDE)
            .placeholder(R.mipmap.ic_comic_loading_default)
            .error(R.mipmap.ic_comic_load_error_default)
            .override(screenWidth, Integer.MAX_VALUE);
        // Skipping the memory cache keeps tall pages out of RAM, while DiskCacheStrategy.ALL keeps
        // both source and resized data on disk under a key taken from the url.
        Glide.with(context)
            .asDrawable()
            .load(url)
            .timeout(10000)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(options)
            .signature(ObjectKey(url))
            .addListener(
                LoadImageListener(
                    clLoading, iv, this, url, time
                )
            )
            .into(iv)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // Ad rows have no iv_comic, so getView can throw for them; the empty catch lets those rows
        // recycle.
        try {
            val iv: ImageView = holder.getView(R.id.iv_comic)
            Glide.with(context).clear(iv)
        } catch (e: Exception) {

        }

    }

//------------------------------------广告相关----------------------------------------------

    /**
     * 判断显示哪些广告
     */
    fun whatAdLogic(
        flAd: ViewGroup,
        clAd: ConstraintLayout,
        adCloseLayout: View,
        ivClose: View,
        layoutPosition: Int,
        adString: String,
        originStr: String
    ) {
        // Raised before dispatch, so afterwards adTimes points at the next entry in the order.
        adTimes++;
        flAd.isVisible = true;
        clAd.isVisible = true;
        // Any other code leaves the slot visible but empty.
        when (adString) {
            "1" -> {
                showBzInfoFlowAd(flAd, clAd, adCloseLayout, ivClose, layoutPosition, originStr);
            }

            "2" -> {
                showLkInfoFlowAd(flAd, clAd, adCloseLayout, ivClose, layoutPosition, originStr);
            }

            "3" -> {
                showYjInfoFlowAd(flAd, clAd, adCloseLayout, ivClose, layoutPosition, originStr);
            }
        }
    }

    /**
     * 贝兹信息流广告展示
     */
    private fun showBzInfoFlowAd(
        flAd: ViewGroup,
        clAd: ConstraintLayout,
        adCloseLayout: View,
        ivClose: View,
        layoutPosition: Int,
        originStr: String
    ) {
        // If getInstance returns null, no ad is requested even though the slot was just made
        // visible.
        BeiZiAdPlug.getInstance()?.showBigInfoFlowAd(
            context, flAd, 0, 0,
            BzInfoFlowCallback(
                clAd, this,
                layoutPosition, ivClose, originStr, flAd, adCloseLayout
            )
        )
    }

    /**
     * 凌客信息流广告展示
     */
    private fun showLkInfoFlowAd(
        flAd: ViewGroup,
        clAd: ConstraintLayout,
        adCloseLayout: View,
        ivClose: View,
        layoutPosition: Int,
        originStr: String
    ) {
        activity?.let {
            // The slot width is the full screen width; flAd must be a FrameLayout, or the cast
            // throws.
            LinKeAdPlug.getInstance()?.showInfoFlowAd(
                context, it, ScreenUtil.getScreenWidth(), -1,
                flAd as FrameLayout, adCloseLayout, LkInfoFlowCallback(
                    flAd, clAd, ivClose, this, originStr, adCloseLayout, layoutPosition
                )
            )
        }
    }

    /**
     * 云鲸信息流广告展示
     */
    private fun showYjInfoFlowAd(
        flAd: ViewGroup,
        clAd: ConstraintLayout,
        adCloseLayout: View,
        ivClose: View,
        layoutPosition: Int,
        originStr: String
    ) {
        activity?.let {
            // The ad height is two thirds of the screen width, for example 720 on a 1080-wide
            // screen.
            YunJingAdPlug.getInstance()?.showInfoFlowAd(
                context,
                it,
                ScreenUtil.getScreenWidth(),
                ScreenUtil.getScreenWidth() * 2 / 3,
                flAd,
                YjInfoFlowCallback(clAd, ivClose, this, originStr, flAd, adCloseLayout, layoutPosition)
            )
        }
    }
}
