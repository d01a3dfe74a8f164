/*
 * Plain data holders that Gson fills from server JSON and from stored preferences. Every field has
 * a default, so a key that is missing from the JSON keeps its default.
 */
package com.elletra.basicmodule.bean

data class UserBean(
    var uid: Int = 0, var nickname: String = "", var avatar: String = "", var mobile: String = "",
    var coins: Int = 0, var user_type: Int = 0, var noread: Int = 0, var bindMobile: Boolean = false
)

/**
 * FeedBackImageAdapter treats type -1 as the trailing add cell rather than a picked image.
 */
data class ImageBean(
    var name: String = "", var path: String = "", var width: String = "", var height: String = "",
    var size: Int = 0, var type: Int = 0
)

data class AdBean(
    var id: Int = 0, var number: Int = 0, var type: Int = 0, var ad_url: String = "",
    var classname: String = "", var methodname: String = "", var adname: String = ""
)

data class VersionBean(var type: Int = 0, var version_name: String = "", var content: String = "", var url: String = "")

data class PrivilegeBean(var name: String = "")
