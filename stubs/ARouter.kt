/*
 * Stand-in for ARouter, which scans the APK's dex files that Robolectric lacks: a path opens the manifest activity
 * whose @Route (kept in class files only, so read from there) names it; an unknown path only logs.
 */
package com.alibaba.android.arouter.launcher

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log

object ARouter {
    internal lateinit var app: Application

    fun init(application: Application) {
        app = application
    }

    fun getInstance() = this

    fun build(path: String) = Postcard(path)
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
            } ?: run {
                Log.w("ARouter::", "There is no route match the path [$path]")
                return
            }
        val intent = Intent(context ?: app, cls).putExtras(extras)
        when {
            context !is Activity -> app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            requestCode >= 0 -> context.startActivityForResult(intent, requestCode)
            else -> context.startActivity(intent)
        }
    }
}
