/*
 * Collects a feedback submission (text, an optional phone field, a type from three radio buttons
 * and up to three images), hands it to the view model and closes once the result is true. The
 * images live in a list persisted through SpUser, which is read and rewritten on each pick and
 * removal, so the persisted list, the adapter data and checkedImage must move together. While
 * fewer than three images are held, an ImageBean of type -1 is appended as an "add" tile; tapping
 * it opens a bottom dialog leading to the camera or the gallery, each behind a runtime permission
 * check. Picks return through onActivityResult under request codes 1027 and 1028. Leaving with
 * cached images asks whether to keep them.
 */
package com.elletra.mymodule.feedback

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.elletra.basicmodule.base.mvvm.BaseMvvmActivity
import com.elletra.basicmodule.bean.ImageBean
import com.elletra.basicmodule.constant.Constant
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.utils.DpAndPx
import com.elletra.basicmodule.utils.GlideKEngine
import com.elletra.basicmodule.utils.ToastUtil
import com.elletra.basicmodule.utils.decoration.SpaceItemDecoration
import com.elletra.basicmodule.widgets.dialog.CustomerDialogFragment
import com.elletra.basicmodule.widgets.dialog.DialogHelper
import com.elletra.mymodule.R
import com.elletra.mymodule.databinding.ActivityFeedbackBinding
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@Route(path = Constant.Router.FeedBackFragment)
@RuntimePermissions
class FeedbackActivity : BaseMvvmActivity<ActivityFeedbackBinding, FeedbackViewModel>() {

    /**
     * Set to 1, 2 or 3 by the radio buttons rb_1 to rb_3, with 1 as the default, and passed
     * unchanged to postFeedback.
     */
    var feedbackType = 1

    /**
     * Caps the next gallery pick at 3 - checkedImage. It counts the images held: the cached ones
     * on open, raised by each pick result and decremented on removal, never below zero.
     */
    private var checkedImage: Int = 0

    /**
     * Set true when the add tile is appended in initData or after a removal, and set false when a
     * pick fills the list to three; the removal handler checks it so that it appends only one
     * tile.
     */
    private var isAddInsert = false

    private lateinit var imageAdapter: FeedBackImageAdapter

    private var selectDialog: BottomSelectDialog? = null

    override fun setRequestedOrientation(requestedOrientation: Int) {

    }

    override fun getLayout(): Int {
        return R.layout.activity_feedback
    }

    override fun initSuperData() {
    }

    /**
     * imageAdapter is lateinit and created in initView, so this relies on initView having run
     * first; otherwise the access throws.
     */
    override fun initData() {
        val list: MutableList<ImageBean> = SpUser.readUnUploadImages()
        // Counted before the tile is appended, so it holds only real images: two cached images
        // give checkedImage 2, a three-item list and a gallery limit of 1.
        checkedImage = list.size
        if (list.size < 3) {
            list.add(ImageBean(type = -1))
            isAddInsert = true
        }
        imageAdapter.setList(list)
    }

    override fun initView() {
        //设置标题栏
        initToolBar(binding.toolbar, getText(R.string.customer).toString())
        binding.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black_3d3d3d))
        binding.toolbar.setNavigationIcon(R.mipmap.ic_back_black_purple)
        val string = getString(R.string.feedback_tip)
        val span = SpannableString(string)
        // Marks the four characters that end two before the end of the text: for a 20-character
        // tip, indices 14 to 17.
        span.setSpan(MessageCenterSpan(this), span.length - 6, span.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvBotTip.text = span
        binding.tvBotTip.movementMethod = LinkMovementMethod.getInstance()

        imageAdapter = FeedBackImageAdapter()
        // Three columns match the three-image cap, so the images and the add tile fit in one row.
        binding.rvAdd.layoutManager = GridLayoutManager(this, 3)
        binding.rvAdd.adapter = imageAdapter
        binding.rvAdd.addItemDecoration(SpaceItemDecoration(
            DpAndPx.dp2px(3f),
            DpAndPx.dp2px(3f),
            DpAndPx.dp2px(6f),
            0
        ))
    }

    override fun initListener() {
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Save is enabled only for non-empty text; the counter just shows the current length
            // against 500.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty()) {
                    binding.tvSave.setBackgroundResource(R.drawable.ic_gradient_purple_selected)
                    binding.tvSave.isClickable = true
                } else {
                    binding.tvSave.setBackgroundResource(R.drawable.ic_gradient_blue)
                    binding.tvSave.isClickable = false
                }
                binding.tvCount.text = s.toString().length.toString() + "/500"
            }

        })

        binding.rgGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_1 -> {
                    feedbackType = 1
                }
                R.id.rb_2 -> {
                    feedbackType = 2
                }
                R.id.rb_3 -> {
                    feedbackType = 3
                }
            }
        }

        // ignore repeated taps within 600 ms
        var saveClickEnabled = true
        binding.tvSave.setOnClickListener { view ->
            if (saveClickEnabled) {
                saveClickEnabled = false
                showLoading()
                // Images are re-read from SpUser, not taken from the adapter, so the add tile is
                // never submitted.
                viewModel.postFeedback(
                    binding.etContent.text.toString().trim(),
                    binding.etPhone.text.toString().trim(),
                    SpUser.readUnUploadImages(),
                    feedbackType
                )
                // Re-enabled after the delay whether or not a response has arrived.
                view.postDelayed({ saveClickEnabled = true }, 600L)
            }
        }

        binding.toolbar.setNavigationOnClickListener {
            // Any cached image triggers the keep-or-discard prompt instead of closing directly.
            if (SpUser.readUnUploadImages().size > 0) {
                showCacheDialog()
            } else {
                finish()
            }
        }

        imageAdapter.setOnItemClick { position ->
            if (imageAdapter.data[position].type == -1) {
                //添加图片
                if (selectDialog == null) {
                    selectDialog = BottomSelectDialog()
                }
                // The listener is reassigned on every tap, since the dialog is reused; index 0
                // opens the camera and index 1 the gallery, through the permission-checking
                // wrappers PermissionsDispatcher provides for this @RuntimePermissions class.
                selectDialog!!.setOnItemClick { index: Int ->
                    when (index) {
                        0 -> openCameraWithPermissionCheck()
                        1 -> openGalleryWithPermissionCheck()
                    }
                }
                DialogHelper.show(selectDialog!!, this)
            }
        }

        imageAdapter.setOnRemoveClick { position ->
            val list = SpUser.readUnUploadImages()
            // The same position indexes both the persisted list and the adapter data, which relies
            // on the real images coming first in the same order, with the add tile after them.
            list.removeAt(position)
            SpUser.saveUnUploadImages(list)
            imageAdapter.data.removeAt(position)
            imageAdapter.notifyItemRemoved(position)
            if (checkedImage > 0) {
                checkedImage--
            }
            // Removing one of three images leaves size 2 and isAddInsert false, so the tile is
            // appended at index 2.
            if (imageAdapter.data.size < 3 && !isAddInsert) {
                imageAdapter.data.add(ImageBean(type = -1))
                imageAdapter.notifyItemInserted(imageAdapter.data.size - 1)
                isAddInsert = true
            }
        }
    }

    override fun initResponseListener() {
        viewModel.getFeedbackResult().observe(this, { result ->
            hideLoading()
            // Only success is handled: a false result just hides the loading view and keeps the
            // cached images for another attempt.
            if (result) {
                ToastUtil.showToast("反馈成功,感谢您的支持~")
                SpUser.saveUnUploadImages(arrayListOf())
                finish()
            }
        })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Lets PermissionsDispatcher match the request code and call openCamera or openGallery, or
        // the matching denied or never-ask handler.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    fun openCamera() {
        // Request code 1028 is one of the two that onActivityResult accepts.
        EasyPhotos.createCamera(this, false)
            .setFileProviderAuthority("com.maxwell.comic.baseProvider")
            .start(1028)
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun onCameraPermissionDenied() {
        ToastUtil.showToast("需要相机权限,请到设置页面打开存储权限哦")
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun onCameraNeverAskAgain() {
        ToastUtil.showToast("需要相机权限,请到设置页面打开存储权限哦")
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun openGallery() {
        // Limits this pick to the remaining slots: with one image held, up to two can be chosen.
        EasyPhotos.createAlbum(this, false, true, GlideKEngine.getInstance())
            .setCount(3 - checkedImage)
            .setPuzzleMenu(false)
            .setCleanMenu(false)
            .start(1027)
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onGalleryPermissionDenied() {
        ToastUtil.showToast("需要存储权限,请到设置页面打开存储权限哦")
    }

    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onGalleryNeverAskAgain() {
        ToastUtil.showToast("需要存储权限,请到设置页面打开存储权限哦")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, other request codes and missing photo lists leave every state
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1027 || requestCode == 1028) {
                if (data != null) {
                    val resultPhotos = data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
                    if (resultPhotos != null) {
                        val list: MutableList<ImageBean> = SpUser.readUnUploadImages()
                        if (resultPhotos.isNotEmpty()) {
                            // Raised by the number of photos returned, so the next gallery limit
                            // shrinks to match.
                            checkedImage += resultPhotos.size
                            for (photo in resultPhotos) {
                                list.add(
                                    ImageBean(
                                        photo.name,
                                        photo.path,
                                        photo.width.toString(),
                                        photo.height.toString(),
                                        photo.size.toInt()
                                    )
                                )
                            }
                        }
                        // Saved before the tile is appended, so the persisted list holds only real
                        // images.
                        SpUser.saveUnUploadImages(list)
                        // One cached plus one picked gives 2 and gets the tile; reaching 3 clears
                        // isAddInsert so a later removal adds the tile back.
                        if (list.size < 3) {
                            list.add(ImageBean(type = -1))
                        } else {
                            isAddInsert = false
                        }
                        imageAdapter.setList(list)
                    }
                }
            }
        }
    }

    private fun showCacheDialog() {
        val title: String = getString(R.string.tip)
        val dialog = CustomerDialogFragment.newInstance(
            0,
            title,
            "是否保存此次编辑？",
            "不保存",
            "保存"
        )
        dialog.setOnItemClick { index: Int ->
            dialog.dismiss()
            // Index 0, the first button, clears the cached images; any other index keeps them, and
            // both paths close the screen.
            if (index == 0) {
                SpUser.saveUnUploadImages(arrayListOf())
            }
            finish()
        }
        DialogHelper.show(dialog, this)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Starts the screen with a plain intent and no extras.
            context.startActivity(Intent(context, FeedbackActivity::class.java))
        }
    }
}
