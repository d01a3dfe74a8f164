package com.elletra.comic

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
class MainActivityTest {
    /** The start: MainActivity shows the My tab filled from the API server; the screen is saved to target/screen.png. */
    @Test
    fun start() {
        val (activity, fragment) = startMyTab()
        assertEquals("漫画迷\nUID: 10086", fragment.binding.tvNickname.text.toString())
        waitFor("avatar") { fragment.binding.ivHead.drawable != null }
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
