/*
 * Glide listener for one comic page. It hides the page's loading overlay on success. On failure,
 * it asks the adapter to load the same URL again until 10 seconds have passed since time, and
 * after that it only hides the overlay.
 */
package com.elletra.comicmodule.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class LoadImageListener(
    private val clLoading: ConstraintLayout, private val iv: ImageView, private val adapter: ComicPreviewAdapter,
    private val url: String, private val time: Long
) : RequestListener<Drawable> {
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        clLoading.isVisible = false
        // Returning false lets Glide put the drawable on the target as usual.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        // time is passed on unchanged, so all retries share one deadline. With time 9.7 s back, a
        // failure at 9.8 s retries once more, while one at 10.1 s gives up.
        if (System.currentTimeMillis() - time < 10000) {
            // post runs the retry on the view's message queue instead of inside Glide's failure
            // callback.
            iv.post { adapter.loadImageWithDrawable(url, iv, clLoading, time) }
        } else {
            clLoading.isVisible = false
        }
        // false lets Glide apply its own failure handling, such as an error drawable the request
        // may set.
        return false
    }
}
