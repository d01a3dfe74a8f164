/*
 * Stand-in for ARouter: the served one finds its routes by scanning the APK's dex files, which Robolectric has none
 * of. A path resolves to the manifest activity whose @Route names it (@Route is kept in class files only, so the
 * activity's class file is read for it); an unknown path only logs, as ARouter does.
 */
package com.alibaba.android.arouter.launcher

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log

class ARouter private constructor() {
    fun build(path: String) = Postcard(path)

    companion object {
        private val instance = ARouter()
        internal lateinit var app: Application

        fun init(application: Application) {
            app = application
        }

        fun getInstance() = instance
    }
}

class Postcard(private val path: String) {
    private val extras = Bundle()

    fun withString(key: String, value: String?) = apply { extras.putString(key, value) }

    fun navigation(context: Context? = null) = navigation(context, -1)

    fun navigation(context: Context?, requestCode: Int) {
        val app = ARouter.app
        val cls = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities.orEmpty()
            .map { Class.forName(it.name) }.firstOrNull {
                val text = String(it.getResourceAsStream(it.simpleName + ".class")!!.readBytes(), Charsets.ISO_8859_1)
                "/annotation/Route;" in text && "\u0001\u0000${path.length.toChar()}$path" in text
            } ?: return Log.w("ARouter::", "There is no route match the path [$path]").let {}
        val intent = Intent(context ?: app, cls).putExtras(extras)
        when {
            context !is Activity -> app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            requestCode >= 0 -> context.startActivityForResult(intent, requestCode)
            else -> context.startActivity(intent)
        }
    }
}
