package com.elletra.comic

import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.elletra.mymodule.my.MyFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** Runs the main looper until [cond] holds; the API server answers from another thread. */
fun waitFor(what: String, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!cond()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        check(System.currentTimeMillis() < end) { "timeout: $what" }
        Thread.sleep(20)
    }
}

/** Starts the app as the launcher does, against the API server, and waits for the My tab's profile. */
fun startMyTab(): Pair<MainActivity, MyFragment> {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    waitFor("My tab") { activity.supportFragmentManager.fragments.isNotEmpty() }
    val fragment = activity.supportFragmentManager.fragments[0] as MyFragment
    waitFor("profile") { fragment.binding.tvCoinsCount.text.isNotEmpty() }
    return activity to fragment
}

fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

/** True when the router was asked for [path] and found no screen for it. */
fun routed(path: String) = ShadowLog.getLogsForTag("ARouter::").any { path in it.msg }
