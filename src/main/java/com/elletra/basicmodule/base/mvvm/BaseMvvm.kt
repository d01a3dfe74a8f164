/*
 * Base classes that attach a view binding and a ViewModel to an activity or fragment, reading both
 * types from the subclass's generic arguments. Activities bind the first child of the content
 * frame after setContentView. Fragments bind their inflated root in onViewCreated. Both then run
 * the same fixed chain of init hooks. A fragment can also opt in to EventBus delivery for as long
 * as its view exists.
 */
package com.elletra.basicmodule.base.mvvm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.elletra.basicmodule.base.BaseActivity
import java.lang.reflect.ParameterizedType
import org.greenrobot.eventbus.EventBus

interface BaseMvvmView<VB : Any, VM : BaseViewModel> {
    var binding: VB
    var viewModel: VM
    fun getLayout(): Int
    fun initSuperData()
    fun initView()
    fun initData()
    fun initListener()
    fun initResponseListener()

    fun bindView(root: View, owner: ViewModelStoreOwner) {
        // Reads the arguments of the direct superclass, so the concrete screen must extend
        // BaseMvvmActivity or BaseMvvmFragment directly with concrete types, binding first and
        // ViewModel second.
        val types = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
        // Calls the static bind(View) of the binding class with a null receiver, which the
        // @JvmStatic bind methods of ActivityFeedbackBinding and FragmentMyBinding allow.
        binding = (types[0] as Class<*>).getMethod("bind", View::class.java).invoke(null, root) as VB
        viewModel = ViewModelProvider(owner)[types[1] as Class<VM>]
    }

    /**
     * Runs the hooks in this order, and only after bindView has set binding and viewModel, so
     * every hook can use both.
     */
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
        // The content frame's first child is the root that setContentView inflated from
        // getLayout().
        bindView(findViewById<ViewGroup>(android.R.id.content).getChildAt(0), this)
        start()
    }

    fun initToolBar(toolbar: Toolbar, title: String) {
        toolbar.title = title
    }
}

abstract class BaseMvvmFragment<VB : Any, VM : BaseViewModel> : Fragment(), BaseMvvmView<VB, VM> {
    override lateinit var binding: VB
    override lateinit var viewModel: VM

    /**
     * Override to return true to register this fragment with the default EventBus for the lifetime
     * of its view.
     */
    open fun useEventBus() = false

    open fun setupPresenterOrViewModel() {
        bindView(requireView(), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayout(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds before registering and before start, so event handlers and hooks find binding and
        // viewModel already set.
        setupPresenterOrViewModel()
        if (useEventBus()) EventBus.getDefault().register(this)
        start()
    }

    override fun onDestroyView() {
        // Unregisters before super, so no event reaches the fragment after its view is torn down.
        if (useEventBus()) EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Requires the host activity to be a BaseActivity, because it reuses that activity's single
     * loading dialog.
     */
    fun showLoading() = (activity as BaseActivity).showLoading()

    fun hideLoading() = (activity as BaseActivity).hideLoading()
}
