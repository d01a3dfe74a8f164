/*
 * Launch screen that waits for the ad list to load before placing the profile fragment in the
 * content frame.
 */
package com.elletra.comic

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.elletra.basicmodule.ad.AdViewModel
import com.elletra.basicmodule.base.BaseActivity
import com.elletra.mymodule.my.MyFragment

class MainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on a fresh start. After recreation, the fragment manager restores the fragment
        // itself.
        if (savedInstanceState == null) {
            // Adds the fragment only once the ad request has ended, whether it succeeded or
            // failed, so ad lookups see the loaded list. commitAllowingStateLoss tolerates the
            // callback arriving after state has been saved.
            ViewModelProvider(this)[AdViewModel::class.java].getAdList {
                supportFragmentManager.beginTransaction().replace(android.R.id.content, MyFragment()).commitAllowingStateLoss()
            }
        }
    }
}
