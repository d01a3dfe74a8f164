package com.elletra.basicmodule.utils

import android.content.Context
import android.text.style.ClickableSpan

abstract class ComponentClickableSpan(val context: Context) : ClickableSpan()
