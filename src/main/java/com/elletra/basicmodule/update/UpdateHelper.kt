/*
 * Offers a new version in a two-button dialog. When the right button is pressed, it opens the
 * version's URL with ACTION_VIEW.
 */
package com.elletra.basicmodule.update

import android.content.Intent
import android.net.Uri
import com.elletra.basicmodule.base.BaseActivity
import com.elletra.basicmodule.bean.VersionBean
import com.elletra.basicmodule.widgets.dialog.CustomerDialogFragment
import com.elletra.basicmodule.widgets.dialog.DialogHelper

class UpdateHelper(private val activity: BaseActivity) {
    fun update(version: VersionBean) {
        // Type 0 keeps both buttons. The left one only closes the dialog.
        val dialog = CustomerDialogFragment.newInstance(0, "发现新版本${version.version_name}", version.content, "以后再说", "立即更新")
        dialog.setOnItemClick {
            if (it == 1) activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(version.url)))
        }
        DialogHelper.show(dialog, activity)
    }
}
