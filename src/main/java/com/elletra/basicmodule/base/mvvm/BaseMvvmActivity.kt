package com.elletra.basicmodule.base.mvvm

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.elletra.basicmodule.base.BaseActivity
import java.lang.reflect.ParameterizedType

/** The steps that a screen runs, in this order, once its binding and view model exist. */
interface BaseMvvmView<VB : Any, VM : BaseViewModel> {
    var binding: VB
    var viewModel: VM
    fun getLayout(): Int
    fun initSuperData()
    fun initView()
    fun initData()
    fun initListener()
    fun initResponseListener()

    /** The binding comes from the binding class's static bind(View), the view model from ViewModelProvider. */
    @Suppress("UNCHECKED_CAST")
    fun bindView(root: View, owner: ViewModelStoreOwner) {
        val types = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
        binding = (types[0] as Class<*>).getMethod("bind", View::class.java).invoke(null, root) as VB
        viewModel = ViewModelProvider(owner)[types[1] as Class<VM>]
    }

    fun start() {
        initSuperData()
        initView()
        initData()
        initListener()
        initResponseListener()
    }
}

abstract class BaseMvvmActivity<VB : Any, VM : BaseViewModel> : BaseActivity(), BaseMvvmView<VB, VM> {
    override lateinit var binding: VB
    override lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayout())
        bindView(findViewById<ViewGroup>(android.R.id.content).getChildAt(0), this)
        start()
    }

    fun initToolBar(toolbar: Toolbar, title: String) {
        toolbar.title = title
    }
}
