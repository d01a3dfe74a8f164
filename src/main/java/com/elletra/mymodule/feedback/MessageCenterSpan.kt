/*
 * Clickable span that opens the message center route when the marked part of the feedback tip is
 * tapped.
 */
package com.elletra.mymodule.feedback

import android.view.View
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.basicmodule.utils.ComponentClickableSpan

class MessageCenterSpan(activity: FeedbackActivity) : ComponentClickableSpan(activity) {
    override fun onClick(widget: View) {
        RouterHelper.build("/my/MessageCenterActivity").navigation()
    }
}
