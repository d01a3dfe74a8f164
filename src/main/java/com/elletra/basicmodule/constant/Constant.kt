/*
 * Shared string constants. The tests look for the Router paths in the router's log lines to
 * confirm navigation.
 */
package com.elletra.basicmodule.constant

object Constant {
    const val Object = "object"

    object Router {
        const val FeedBackFragment = "/my/FeedbackActivity"
        const val MessageFragment = "/my/MessageCenterActivity"
        const val WalletDetailFragment = "/my/WalletDetailActivity"
        const val OpenVipFragment = "/my/OpenVipActivity"
        const val BindMobileFragment = "/my/BindMobileActivity"
    }

    enum class VIP_TYPE { OPEN }
}
