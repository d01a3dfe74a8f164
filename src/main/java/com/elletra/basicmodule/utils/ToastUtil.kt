package com.elletra.basicmodule.utils

import android.widget.Toast
import com.elletra.basicmodule.base.BaseApplication

object ToastUtil {
    fun showToast(msg: String?) = Toast.makeText(BaseApplication.context, msg, Toast.LENGTH_SHORT).show()
}
