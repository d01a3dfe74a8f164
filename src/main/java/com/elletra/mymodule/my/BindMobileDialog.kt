/*
 * Dialog fragment that adds nothing to DialogFragment.
 */
package com.elletra.mymodule.my

import androidx.fragment.app.DialogFragment

class BindMobileDialog : DialogFragment()
