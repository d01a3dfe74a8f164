package com.elletra.basicmodule.base.mvvm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.elletra.basicmodule.base.BaseActivity
import org.greenrobot.eventbus.EventBus

abstract class BaseMvvmFragment<VB : Any, VM : BaseViewModel> : Fragment(), BaseMvvmView<VB, VM> {
    override lateinit var binding: VB
    override lateinit var viewModel: VM

    open fun useEventBus() = false

    open fun setupPresenterOrViewModel() {
        bindView(requireView(), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayout(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPresenterOrViewModel()
        if (useEventBus()) EventBus.getDefault().register(this)
        start()
    }

    override fun onDestroyView() {
        if (useEventBus()) EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    fun showLoading() = (activity as BaseActivity).showLoading()

    fun hideLoading() = (activity as BaseActivity).hideLoading()
}
