/*
 * Declares the Retrofit endpoints and the shared envelope that every one of them returns, and
 * holds one service built from a base URL. Api.init must run before any call, because service is
 * lateinit; App.onCreate makes that call. Each endpoint is a suspend function whose result the
 * ViewModels pass through BaseViewModel.fetch.
 */
package com.elletra.basicmodule.net

import com.elletra.basicmodule.bean.AdBean
import com.elletra.basicmodule.bean.PrivilegeBean
import com.elletra.basicmodule.bean.UserBean
import com.elletra.basicmodule.bean.VersionBean
import okhttp3.MultipartBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * fetch treats code 0 as success. data stays null when the server omits it.
 */
data class BaseResult<T>(val code: Int = 0, val msg: String = "", val data: T? = null)

interface ApiService {
    @GET("user/info")
    suspend fun userInfo(): BaseResult<UserBean>

    @GET("vip/privilege")
    suspend fun vipPrivilege(): BaseResult<List<PrivilegeBean>>

    @GET("app/version")
    suspend fun version(@Query("version_code") versionCode: Int): BaseResult<VersionBean>

    @GET("ad/list")
    suspend fun adList(): BaseResult<List<AdBean>>

    @FormUrlEncoded
    @POST("ad/click")
    suspend fun adClick(@Field("id") id: String, @Field("type") type: String): BaseResult<Any>

    @POST("feedback")
    suspend fun feedback(@Body body: MultipartBody): BaseResult<Any>
}

object Api {
    lateinit var service: ApiService

    /**
     * Retrofit requires baseUrl to end in /. Calling init again replaces the service for all later
     * calls, which the failure test relies on.
     */
    fun init(baseUrl: String) {
        service = Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create())
            .build().create(ApiService::class.java)
    }
}
