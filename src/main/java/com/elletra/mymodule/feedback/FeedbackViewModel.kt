/*
 * Sends the feedback text, phone, type and images as one multipart POST, and exposes success as
 * true or false.
 */
package com.elletra.mymodule.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elletra.basicmodule.base.mvvm.BaseViewModel
import com.elletra.basicmodule.bean.ImageBean
import com.elletra.basicmodule.net.Api
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class FeedbackViewModel : BaseViewModel() {
    private val feedbackResult = MutableLiveData<Boolean>()

    /**
     * Exposed as read-only LiveData, so only this class posts results.
     */
    fun getFeedbackResult(): LiveData<Boolean> = feedbackResult

    fun postFeedback(content: String, phone: String, images: List<ImageBean>, type: Int) = viewModelScope.launch {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("content", content).addFormDataPart("phone", phone).addFormDataPart("type", type.toString())
        for (image in images) {
            val file = File(image.path)
            body.addFormDataPart("images", file.name, RequestBody.create(MediaType.parse("image/*"), file))
        }
        // true only when fetch returns a code-0 result. Any failure gives false, after its message
        // has gone to showMsg.
        feedbackResult.value = fetch { Api.service.feedback(body.build()) } != null
    }
}
