/*
 * Thin entry point to ARouter. build returns a postcard for a path such as those in
 * Constant.Router, and the caller then navigates with it.
 */
package com.elletra.basicmodule.router

import com.alibaba.android.arouter.launcher.ARouter

object RouterHelper {
    fun build(path: String) = ARouter.getInstance().build(path)
}
