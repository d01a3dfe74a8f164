/*
 * Persists the current user and the list of feedback images that are not yet uploaded, as Gson
 * JSON strings in a private SharedPreferences file named sp_user.
 */
package com.elletra.basicmodule.db.user

import android.content.Context
import com.elletra.basicmodule.base.BaseApplication
import com.elletra.basicmodule.bean.ImageBean
import com.elletra.basicmodule.bean.UserBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object SpUser {
    private val gson = Gson()
    /**
     * Declared as a getter, so each use asks BaseApplication.context again. It must not run before
     * the application's onCreate.
     */
    private val sp get() = BaseApplication.context.getSharedPreferences("sp_user", Context.MODE_PRIVATE)

    /**
     * With nothing stored, fromJson receives null and returns null, so a fresh default UserBean
     * comes back.
     */
    fun getUserInfo(): UserBean = gson.fromJson(sp.getString("user_info", null), UserBean::class.java) ?: UserBean()

    fun saveUserInfo(user: UserBean) = sp.edit().putString("user_info", gson.toJson(user)).apply()

    fun readUnUploadImages(): MutableList<ImageBean> =
        gson.fromJson(sp.getString("un_upload_images", null), object : TypeToken<MutableList<ImageBean>>() {}.type)
            ?: mutableListOf()

    /**
     * apply() writes to disk in the background. A read made right after still sees the new list
     * through the preferences' in-memory copy.
     */
    fun saveUnUploadImages(list: List<ImageBean>) = sp.edit().putString("un_upload_images", gson.toJson(list)).apply()
}
