/*
 * Robolectric tests that start the real app against a local HTTP server and drive the profile
 * screen, the feedback screen and the comic reader through their views. Helpers advance the main
 * looper while real network threads run, read the latest dialog, and confirm routing through
 * ARouter's log lines. Many assertions compare against the server's answers and exact on-screen
 * texts, so changing either side breaks them.
 */
package com.elletra.comic

import android.Manifest.permission.*
import android.app.Activity
import android.content.DialogInterface.*
import android.content.Intent
import android.graphics.*
import android.graphics.Bitmap.CompressFormat.PNG
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.*
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.*
import com.elletra.basicmodule.bean.*
import com.elletra.basicmodule.constant.Constant.Router
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.event.LoginStatusEvent
import com.elletra.basicmodule.net.Api
import com.elletra.comicmodule.adapter.ComicPreviewAdapter
import com.elletra.comicmodule.bean.ComicPreviewBean
import com.elletra.mymodule.R
import com.elletra.mymodule.feedback.FeedbackActivity
import com.elletra.mymodule.my.MyFragment
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.maxwell.beizi.BeiZiAdPlug
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog.getLatestDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import java.io.File
import java.time.Duration

/** Needs stubs/api_server.py running, as README's test command has it. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    /** 700 ms lets the 600 ms click debounce pass. */
    private fun idle(ms: Long = 700, cond: () -> Boolean = { true }) {
        // A 10 s wall-clock limit, so a condition that never holds fails the assert instead of
        // hanging the run.
        val end = System.currentTimeMillis() + 10000
        // Each pass advances the paused main looper by ms of looper time and sleeps 20 ms of real
        // time, so network threads can post their results. Example: idle(50) on a slow call
        // repeats until cond holds.
        do shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)).also { Thread.sleep(20) }
        while (!cond() && System.currentTimeMillis() < end)
        // Checked once more, so a timeout fails here with the condition still false.
        assertTrue(cond())
    }

    /**
     * Robolectric tracks the most recently shown dialog. The cast holds for dialogs built with the
     * appcompat AlertDialog.
     */
    private fun alert() = getLatestDialog() as AlertDialog

    /**
     * Clicks a dialog button by its DialogInterface constant, then lets the click's effects run.
     */
    private fun press(button: Int) = alert().getButton(button).performClick().also { idle() }

    /**
     * Each path must appear in at least one message that ShadowLog collected under the ARouter::
     * tag.
     */
    private fun routed(vararg paths: String) = paths.all { path -> ShadowLog.getLogsForTag("ARouter::").any { path in it.msg } }

    private fun startMyTab(): MyFragment {
        val activity = buildActivity(MainActivity::class.java).setup().get()
        // MyFragment is added only after the ad request ends, so this waits for it first.
        idle(50) { activity.supportFragmentManager.fragments.isNotEmpty() }
        val fragment = activity.supportFragmentManager.fragments[0] as MyFragment
        // A non-empty coin count means the profile response has been shown. The extra 300 ms lets
        // the remaining startup work run.
        idle(50) { fragment.binding.tvCoinsCount.text.isNotEmpty() }
        return fragment.also { idle(300) }
    }

    private fun feedback() = buildActivity(FeedbackActivity::class.java).setup().get()

    /** The album answers with [names]; gives the album's intent. */
    private fun pick(activity: FeedbackActivity, vararg names: String): Intent {
        // The last child of the grid is the add cell, which opens the choice dialog.
        activity.binding.rvAdd.run { getChildAt(childCount - 1).performClick() }
        idle()
        // Position 1 is the second entry of BottomSelectDialog, the one that starts the album for
        // a result.
        alert().listView.performItemClick(null, 1, 1)
        val album = shadowOf(activity).nextStartedActivityForResult.intent
        val photos = ArrayList(names.map { Photo(it, it, 8, 8, 1) })
        // Answers the album request as the picker would, with the photos under the result key the
        // screen reads.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos))
        return album.also { idle() }
    }

    private fun reader(vararg rows: String): Pair<ComicPreviewAdapter, RecyclerView> {
        val activity = buildActivity(Activity::class.java).setup().get()
        val pages = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        val adapter = ComicPreviewAdapter(activity, 320, 480)
        pages.adapter = adapter
        // Rows that start with / become page items with that url. Any other string becomes an ad
        // row of type -1 whose name is its source list, such as 1,3.
        adapter.setList(rows.map { if (it.startsWith("/")) ComicPreviewBean(url = it) else ComicPreviewBean(name = it, itemType = -1) })
        activity.setContentView(pages)
        return adapter to pages.also { idle() }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun startShowsProfileAndFetchesItAgain() = with(startMyTab().binding) {
        // The expected strings are the local server's profile values as the fragment formats them.
        assertEquals("漫画迷\nUID: 10086 120 季卡会员", "${tvNickname.text} ${tvCoinsCount.text} ${tvTitle.text}")
        assertTrue(tvRedPointMessage.isVisible && SpUser.getUserInfo().user_type == 2)
        idle(50) { ivHead.drawable != null }
        // Draws the whole window into a bitmap and saves it for inspection. The native graphics
        // mode set above makes the drawing real.
        val bitmap = root.rootView.run { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) } }
        File("target/screen.png").outputStream().use { bitmap.compress(PNG, 100, it) }
        // Clearing the text before each trigger lets the wait see that a new response filled it
        // again: first a pull-to-refresh, then a LoginStatusEvent.
        tvCoinsCount.text = ""
        srlMine.autoRefresh(0)
        idle(50) { tvCoinsCount.text.isNotEmpty() && !srlMine.isRefreshing }
        tvCoinsCount.text = ""
        EventBus.getDefault().post(LoginStatusEvent())
        idle(50) { tvCoinsCount.text.isNotEmpty() }
    }

    @Test
    fun privilegesInOneRowOpenVip() = with(startMyTab().binding.rvPrivilege) {
        getChildAt(3).performClick()
        // Four privileges must fit one row, so the fourth child's top is 0, and clicking it routes
        // to the VIP page.
        assertTrue(childCount == 4 && getChildAt(3).top == 0 && routed(Router.OpenVipFragment))
    }

    @Test
    fun versionCheckAndUpdate() {
        val fragment = startMyTab()
        val b = fragment.binding
        b.llCheckVersion.performClick()
        idle(50) { getLatestDialog()?.isShowing == true }
        // Right after the check, the red dot is hidden and the shown dialog has no visible
        // negative button.
        assertFalse(b.tvRedPoint.isVisible || alert().getButton(BUTTON_NEGATIVE).isVisible)
        // Injects a version with type 1 and a URL, as if the server had answered, so the screen
        // reacts to it.
        fragment.viewModel.versionResult.value = VersionBean(1, url = "http://localhost/a.apk")
        idle()
        press(BUTTON_POSITIVE)
        // After confirming, the label shows the version text, the red dot is visible, and the next
        // started activity carries the URL.
        assertEquals("版本号v2.5.9 true", "${b.tvCheckVersion.text} ${b.tvRedPoint.isVisible}")
        assertEquals("http://localhost/a.apk", shadowOf(getApplication()).nextStartedActivity.dataString)
    }

    @Test
    fun clearCacheAsksThenClears() {
        // 2048 bytes are at least 2.00KB, so the shown size cannot read 0.00KB before clearing.
        File(getApplication().cacheDir, "page").writeBytes(ByteArray(2048))
        val size = startMyTab().binding.tvCacheSize
        assertNotEquals("0.00KB", size.text.toString())
        (size.parent as View).performClick()
        idle()
        press(BUTTON_POSITIVE)
        // After confirming, the cache directory is empty and the label is recomputed to 0.00KB.
        assertTrue(size.text == "0.00KB" && getApplication().cacheDir.list()!!.isEmpty())
    }

    @Test
    fun gameCenterOpensTheAd() {
        startMyTab().binding.llGameCenter.performClick()
        // Clicking the entry starts an activity whose data is this URL.
        assertEquals("http://localhost:8787/game.html", shadowOf(getApplication()).nextStartedActivity.dataString)
    }

    @Test
    fun entriesAskTheRouter() = with(startMyTab().binding) {
        listOf(llFeedback, llMessageCenter, llWallet, tvBind).forEach { it.performClick() }
        // The feedback entry starts FeedbackActivity by class, while the other three go through
        // the router and show up in its log.
        assertEquals(FeedbackActivity::class.java.name, shadowOf(getApplication()).nextStartedActivity.component!!.className)
        assertTrue(routed(Router.MessageFragment, Router.WalletDetailFragment, Router.BindMobileFragment))
    }

    @Test
    fun failedCallsAreToastedAndTheStartGoesOn() {
        Api.init("http://127.0.0.1:1/")
        val activity = buildActivity(MainActivity::class.java).setup().get()
        // The fragment still appears, because getAdList runs done even after a failed load.
        idle(50) { activity.supportFragmentManager.fragments.isNotEmpty() }
        (activity.supportFragmentManager.fragments[0] as MyFragment).run { showLoading(); binding.srlMine.autoRefresh(0) }
        // Waits until the loading dialog is dismissed, which happens once the failed refresh has
        // been handled.
        idle(50) { !getLatestDialog().isShowing }
        // fetch puts the exception's message on showMsg, and the screen toasts it.
        assertTrue(getTextOfLatestToast().contains("127.0.0.1"))
    }

    @Test
    fun feedbackForm() {
        val activity = feedback()
        with(activity.binding) {
            etContent.setText("hello")
            // Five characters give the 5/500 counter and make save clickable. Emptying the text
            // makes it unclickable again.
            assertTrue(tvSave.isClickable && tvCount.text == "5/500" && toolbar.title == "意见反馈")
            etContent.setText("")
            rgGroup.check(R.id.rb_3)
            assertFalse(tvSave.isClickable || activity.feedbackType != 3)
            val tip = tvBotTip.text as Spanned
            // The first clickable span in the bottom tip must cover exactly the text 消息中心, and
            // clicking it must log the message-center path.
            val span = tip.getSpans(0, tip.length, ClickableSpan::class.java)[0]
            span.onClick(tvBotTip)
            assertTrue(tip.substring(tip.getSpanStart(span), tip.getSpanEnd(span)) == "消息中心" && routed("/my/MessageCenterActivity"))
        }
    }

    @Test
    fun imagesArePickedCachedRemovedAndCappedAtThree() {
        shadowOf(getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        pick(feedback(), "a", "b")
        // A second screen reads the saved picks back: a and b plus the add cell make 3 children.
        val reopened = feedback()
        val rv = reopened.binding.rvAdd
        assertEquals(3, rv.childCount)
        // Removing a leaves only b saved and shown, plus the add cell, for 2 items.
        rv.getChildAt(0).findViewById<View>(R.id.tv_remove).performClick()
        assertTrue(SpUser.readUnUploadImages().map { it.name } == listOf("b") && rv.adapter!!.itemCount == 2)
        pick(reopened, "c")
        // With b and c chosen, one slot is left under the cap of three, so the album is asked for
        // a count of 1.
        assertEquals(1, pick(reopened, "d").getIntExtra("count", 0))
        // After d, the three images fill the cap and no add cell is shown.
        assertTrue(SpUser.readUnUploadImages().size == 3 && rv.adapter!!.itemCount == 3)
    }

    @Test
    fun submitClosesOrKeepsImagesOnFailure() {
        val image = File(getApplication().filesDir, "a.png").apply { writeText("png") }
        // Blank text is expected to fail and keep both the images and the screen. Real text is
        // expected to succeed, clear the images and finish.
        for (content in listOf(" ", "很好看")) {
            SpUser.saveUnUploadImages(listOf(ImageBean("a.png", image.path)))
            val activity = feedback()
            activity.binding.etContent.setText(content)
            activity.binding.tvSave.performClick()
            // The loading dialog closing marks the end of the request.
            idle(50) { !getLatestDialog().isShowing }
            assertEquals(content == " ", SpUser.readUnUploadImages().isNotEmpty() && !activity.isFinishing)
        }
        // The last toast is the success message from the second round.
        assertEquals("反馈成功,感谢您的支持~", getTextOfLatestToast())
    }

    @Test
    fun leavingWithImagesAsksThenClearsOnNotSaving() {
        SpUser.saveUnUploadImages(listOf(ImageBean("a.png", "a.png")))
        val activity = feedback()
        // Finds the toolbar's navigation button as its first ImageButton child and presses it.
        activity.binding.toolbar.run { (0 until childCount).map(::getChildAt).first { it is ImageButton }.performClick() }
        idle()
        // With unsaved images, leaving asks this question. The negative button discards them and
        // finishes the screen.
        assertEquals("是否保存此次编辑？", alert().findViewById<TextView>(android.R.id.message)!!.text.toString())
        press(BUTTON_NEGATIVE)
        assertTrue(SpUser.readUnUploadImages().isEmpty() && activity.isFinishing)
    }

    @Test
    fun comicPageLoadsAndAFailedPageEndsOnTheErrorImage() {
        val page = File(getApplication().cacheDir, "1.png")
        // A real 8x8 PNG, so Glide can decode the page.
        page.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(PNG, 100, it) }
        val (adapter, pages) = reader(page.path)
        val iv = pages.getChildAt(0).findViewById<ImageView>(R.id.iv_comic)
        val loading = pages.getChildAt(0).findViewById<ConstraintLayout>(R.id.cl_loading)
        // Success hides the overlay and sets the drawable.
        idle(50) { !loading.isVisible && iv.drawable != null }
        loading.isVisible = true
        // Starting the clock 9700 ms back leaves 300 ms for retries. After that, LoadImageListener
        // stops retrying and hides the overlay.
        adapter.loadImageWithDrawable("$page.missing", iv, loading, System.currentTimeMillis() - 9700)
        idle(50) { !loading.isVisible }
        // The final drawable must be the error image resource.
        assertEquals(R.mipmap.ic_comic_load_error_default, shadowOf(iv.drawable).createdFromResId)
    }

    @Test
    fun comicAdRowsFallBackHideCloseAndReportClicks() {
        val events = mutableListOf<Any>()
        // Fill is off only while the rows bind, so their first requests get no ad. Requests made
        // after that are filled.
        BeiZiAdPlug.fill = false
        val (adapter, pages) = reader("1,3", "1", "2")
        BeiZiAdPlug.fill = true
        adapter.onAdClick = { source, position -> events += "$source@$position" }
        adapter.onAdCloseClick = { events += it }
        val view = { row: Int, id: Int -> pages.getChildAt(row).findViewById<View>(id) }
        val frame = view(0, R.id.ad_frame_preview) as ViewGroup
        // Row 0 lists 1,3: its first source gets no fill, and the fallback shows its own label.
        assertEquals("YunJing 广告", (frame.getChildAt(0) as TextView).text)
        // Child 0 is the ad view, and child 1 is the close layout added on show.
        frame.getChildAt(0).performClick()
        frame.getChildAt(1).performClick()
        view(2, R.id.iv_close).performClick()
        // Exactly two reports are expected: a click from source 3 at row 0, and a close for row 0.
        // Closing row 2 through iv_close reports nothing.
        assertEquals(listOf("3@0", 0), events)
        // No ad row stays visible at the end.
        assertFalse((0..2).any { view(it, R.id.cl_ad).isVisible })
    }
}
