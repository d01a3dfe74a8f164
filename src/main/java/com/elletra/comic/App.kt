/*
 * Application start that sets the shared contexts, builds the API service from the base_url
 * resource and starts ARouter, all before any activity is created.
 */
package com.elletra.comic

import com.alibaba.android.arouter.launcher.ARouter
import com.elletra.basicmodule.base.BaseApplication
import com.elletra.basicmodule.net.Api
import com.umeng.socialize.utils.ContextUtil

class App : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        ContextUtil.context = this
        Api.init(getString(R.string.base_url))
        ARouter.init(this)
    }
}
