/*
 * Stand-in for EasyPhotos (not served): the album returns the images of the app's Pictures folder tapped, up to
 * the count; the camera shoots into a new Pictures file through ACTION_IMAGE_CAPTURE and the FileProvider.
 */
package com.huantansheng.easyphotos

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.content.FileProvider
import com.huantansheng.easyphotos.engine.ImageEngine
import com.huantansheng.easyphotos.models.album.entity.Photo
import java.io.File

/**
 * Builds an intent for EasyPhotosActivity, which either shoots through the system camera into a
 * new Pictures file or lists the jpg and png files of the Pictures folder to tap up to the count,
 * returning Photos under keyOfEasyPhotosResult.
 */
object EasyPhotos {
    internal var engine: ImageEngine? = null

    fun createCamera(activity: Activity, useWidth: Boolean) = AlbumBuilder(activity, true)

    fun createAlbum(activity: Activity, isShowCamera: Boolean, useWidth: Boolean, imageEngine: ImageEngine) =
        AlbumBuilder(activity, false).also { engine = imageEngine }
}

class AlbumBuilder(private val activity: Activity, camera: Boolean) {
    private val intent = Intent(activity, EasyPhotosActivity::class.java).putExtra("camera", camera)

    fun setFileProviderAuthority(authority: String) = apply { intent.putExtra("authority", authority) }

    fun setCount(count: Int) = apply { intent.putExtra("count", count) }

    /**
     * Ignores the flag, unlike EasyPhotos, which uses it to show or hide the puzzle menu.
     */
    fun setPuzzleMenu(show: Boolean) = this

    fun setCleanMenu(show: Boolean) = this

    fun start(requestCode: Int) = activity.startActivityForResult(intent, requestCode)
}

class EasyPhotosActivity : Activity() {
    private val dir by lazy { getExternalFilesDir(Environment.DIRECTORY_PICTURES)!! }
    private val picked = ArrayList<Photo>()
    private lateinit var shot: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getBooleanExtra("camera", false)) {
            shot = File(dir.apply { mkdirs() }, "IMG_${System.currentTimeMillis()}.jpg")
            val uri = FileProvider.getUriForFile(this, intent.getStringExtra("authority")!!, shot)
            return startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), 1)
        }
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        list.addView(Button(this).apply { text = "完成"; setOnClickListener { finishWith(picked) } })
        for (file in dir.listFiles { file -> file.extension in listOf("jpg", "png") }.orEmpty().sorted()) {
            list.addView(ImageView(this).apply {
                EasyPhotos.engine?.loadPhoto(context, Uri.fromFile(file), this)
                setOnClickListener { if (picked.size < intent.getIntExtra("count", 1)) picked.add(photo(file)).also { alpha = 0.5f } }
            }, -1, 400)
        }
        setContentView(ScrollView(this).apply { addView(list) })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) finishWith(arrayListOf(photo(shot))) else finish()
    }

    private fun finishWith(photos: ArrayList<Photo>) {
        setResult(RESULT_OK, Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos))
        finish()
    }

    private fun photo(file: File): Photo {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        return Photo(file.name, file.path, bounds.outWidth, bounds.outHeight, file.length())
    }
}
