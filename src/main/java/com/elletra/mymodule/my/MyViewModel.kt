/*
 * Profile-screen ViewModel. Each getter launches one request whose data lands in its LiveData,
 * while failures reach showMsg instead. No method here sets bindMobileResult.
 */
package com.elletra.mymodule.my

import androidx.lifecycle.MutableLiveData
import com.elletra.basicmodule.base.mvvm.BaseViewModel
import com.elletra.basicmodule.bean.PrivilegeBean
import com.elletra.basicmodule.bean.UserBean
import com.elletra.basicmodule.bean.VersionBean
import com.elletra.basicmodule.net.Api
import com.elletra.comic.BuildConfig

class MyViewModel : BaseViewModel() {
    val userInfoResult = MutableLiveData<UserBean>()
    val privilegeResult = MutableLiveData<List<PrivilegeBean>>()
    val versionResult = MutableLiveData<VersionBean>()
    val bindMobileResult = MutableLiveData<Boolean>()

    fun getPersonalInfo() = request(userInfoResult) { Api.service.userInfo() }

    fun getVipPrivilege() = request(privilegeResult) { Api.service.vipPrivilege() }

    /**
     * Sends the installed build's version code from BuildConfig.
     */
    fun getVersionInfo() = request(versionResult) { Api.service.version(BuildConfig.VERSION_CODE) }
}
