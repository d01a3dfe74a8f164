/*
 * Loads a URL into an ImageView cropped to a circle with Glide, tied to the view's lifecycle.
 */
package com.elletra.basicmodule.utils.image

import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageLoaderUtils {
    fun loadRoundImage(imageView: ImageView, url: String) {
        Glide.with(imageView).load(url).circleCrop().into(imageView)
    }
}
