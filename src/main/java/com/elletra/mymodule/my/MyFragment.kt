/*
 * Fills a screen with the user's avatar, nickname, coins, VIP title, privileges, cache size and
 * app version, and links to other screens. initData asks MyViewModel for personal info, privileges
 * and version info, and the results come back through the LiveData observers set up in
 * initResponseListener, which write them into the views. Pull-to-refresh runs initData again,
 * while onResume and login-status events fetch personal info again. The isCheck flag is shared
 * between the check-version click and the version observer, and the customerDialog field is shared
 * by both dialog methods.
 */
package com.elletra.mymodule.my

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.elletra.basicmodule.ad.AdManager
import com.elletra.basicmodule.ad.AdViewModel
import com.elletra.basicmodule.base.BaseActivity
import com.elletra.basicmodule.base.mvvm.BaseMvvmFragment
import com.elletra.basicmodule.bean.AdBean
import com.elletra.basicmodule.bean.UserBean
import com.elletra.basicmodule.constant.Constant
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.event.LoginStatusEvent
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.basicmodule.update.UpdateHelper
import com.elletra.basicmodule.utils.DataCleanManagerUtils
import com.elletra.basicmodule.utils.ToastUtil
import com.elletra.basicmodule.utils.image.ImageLoaderUtils
import com.elletra.basicmodule.widgets.dialog.CustomerDialogFragment
import com.elletra.basicmodule.widgets.dialog.DialogHelper
import com.elletra.mymodule.R
import com.elletra.mymodule.databinding.FragmentMyBinding
import com.umeng.socialize.utils.ContextUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyFragment : BaseMvvmFragment<FragmentMyBinding, MyViewModel>() {
    /**
     * Only read in the bindMobileResult observer, which dismisses it only after checking that the
     * lateinit property has been assigned.
     */
    lateinit var bindMobileDialog: BindMobileDialog
    private lateinit var privilegeAdapter: PrivilegeAdapter
    /**
     * The check-version click sets this to true. The version observer shows the "latest version"
     * dialog only while it is true and then resets it, so the automatic check in initData never
     * shows that dialog.
     */
    var isCheck = false//是否可以检查更新

    /**
     * Holds whichever dialog was created last. Both dialog methods overwrite it, and their click
     * callbacks read it back with !!.
     */
    private var customerDialog: CustomerDialogFragment? = null
    lateinit var adViewModel: AdViewModel

    override fun setupPresenterOrViewModel() {
        super.setupPresenterOrViewModel()
        // Scoped to this fragment. It is only used to report game-center clicks.
        adViewModel = ViewModelProvider(this).get(AdViewModel::class.java)
    }

    override fun initSuperData() {

    }

    override fun getLayout() = R.layout.fragment_my

    override fun useEventBus() = true

    override fun initData() {
        viewModel.getPersonalInfo()
        viewModel.getVipPrivilege()
        viewModel.getVersionInfo()
    }

    override fun onResume() {
        super.onResume()
        // Personal info is fetched again on every resume, so bound mobile, coins and VIP title are
        // current when the user comes back from another screen.
        viewModel.getPersonalInfo()
    }

    override fun initView() {
        binding.tvCacheSize.text = DataCleanManagerUtils.getTotalCacheSize(requireContext())
        val packageManager = context?.packageManager
        // The !! throws if the fragment has no context when initView runs.
        val packageInfo = packageManager!!.getPackageInfo(ContextUtil.getPackageName(), 0)
        val versionName = packageInfo.versionName
        initGameCenter()
        binding.tvCheckVersion.text = "版本号${versionName}"
    }

    /**
     * Runs [block] on click and ignores further clicks until [delayMillis] has passed.
     */
    private fun View.click(delayMillis: Long = 600L, block: (View) -> Unit) {
        // Each view gets its own flag, captured by the listener closure. With the 600 ms default,
        // a tap at 0 ms runs block, a tap at 300 ms is dropped, and a tap at 700 ms runs again.
        // The flag is set only after block returns, and it is cleared after the delay on
        // lifecycleScope.
        var isSingleClick = false
        setOnClickListener {
            lifecycleScope.launch {
                if (isSingleClick) return@launch
                block(this@click)
                isSingleClick = true
                delay(delayMillis)
                isSingleClick = false
            }
        }
    }

    override fun initListener() {
        // Runs all three requests again. Only the userInfoResult observer stops the refresh
        // spinner.
        binding.srlMine.setOnRefreshListener { initData() }
        binding.llFeedback.click {
            RouterHelper.build(Constant.Router.FeedBackFragment).navigation()
        }

        binding.llCheckVersion.click {
            isCheck = true
            viewModel.getVersionInfo()
        }

        binding.llMessageCenter.click {
            //跳转消息中心
            RouterHelper.build(Constant.Router.MessageFragment).navigation()
        }

        binding.llWallet.click {
            //跳转金币明细
            RouterHelper.build(Constant.Router.WalletDetailFragment).navigation()
        }

        binding.tvOpenVip.click {
            RouterHelper.build(Constant.Router.OpenVipFragment)
                .withString(Constant.Object, Constant.VIP_TYPE.OPEN.name).navigation()
        }

        binding.llClearCache.click {
            showClearCacheDialog()
        }

        binding.clOpenVip.click {
            RouterHelper.build(Constant.Router.OpenVipFragment)
                .withString(Constant.Object, Constant.VIP_TYPE.OPEN.name).navigation()
        }

        binding.llGameCenter.click {
            //游戏中心
            var item : AdBean? = null
            // Uses the first ad whose number is 9, the same number initGameCenter checks. If there
            // is none, item stays null, the statistic is sent with the id string "null", and the
            // when falls through to the empty else.
            for (i in 0 until AdManager.mAdList.size){
                if (AdManager.mAdList[i].number == 9){
                    item = AdManager.mAdList[i]
                    break
                }
            }
            adViewModel.statisticalClick(item?.id.toString(),"2")
            // Type 1 opens the H5 route with the ad's class and method names, type 2 hands ad_url
            // to any app that can view it, and type 3 opens the web game route. All three use
            // request code 10004, and item is smart-cast to non-null inside each branch.
            when (item?.type) {
                1 -> RouterHelper.build("/basic_module/H5Activity").withString("url", item.ad_url)
                    .withString("id", item.classname)
                    .withString("method", item.methodname)
                    .withString("adId", item.id.toString())
                    .navigation(requireActivity(), 10004)

                2 -> startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse(item.ad_url)), 10004)

                3 -> RouterHelper.build("/basic_module/WebGameActivity")
                    .withString("url", item.ad_url).withString("id", item.id.toString()).withString("method", item.adname)
                    .navigation(requireActivity(), 10004)
                else -> {
                }
            }
        }

        binding.tvBind.click {
            //跳转到绑定页
            RouterHelper.build(Constant.Router.BindMobileFragment).navigation(requireActivity())
        }
    }

    override fun initResponseListener() {
        viewModel.userInfoResult.observe(this) {
            // Finishes the spinner only when a pull-to-refresh started it, and leaves it alone for
            // onResume or event-driven fetches.
            if (binding.srlMine.isRefreshing) binding.srlMine.finishRefresh()
            updateUi(it)
        }

        viewModel.privilegeResult.observe(this) { datas ->
            if (datas.isNotEmpty()) {
                // A new adapter is built for each non-empty result. The span count equals the list
                // size, so every privilege sits in one row: 4 items give 4 columns. An empty list
                // leaves the previous adapter in place.
                privilegeAdapter = PrivilegeAdapter(mutableListOf())
                binding.rvPrivilege.apply {
                    adapter = privilegeAdapter
                    layoutManager = GridLayoutManager(requireContext(), datas.size)
                }
                privilegeAdapter.setOnItemClick {
                    RouterHelper.build(Constant.Router.OpenVipFragment)
                        .withString(Constant.Object, Constant.VIP_TYPE.OPEN.name).navigation()
                }
                privilegeAdapter.setList(datas)
            }
        }

        viewModel.versionResult.observe(this) {
            // A type of 0 shows nothing unless the user tapped check-version. Any other type shows
            // the red dot and passes the result to UpdateHelper. The host activity must be a
            // BaseActivity, or the cast throws.
            if (it.type == 0) {
                if (isCheck) {
                    showVersionDialog()
                    isCheck = false
                }
            } else {
                binding.tvRedPoint.visibility = View.VISIBLE
                val updateHelper = UpdateHelper(activity as BaseActivity)
                updateHelper.update(it)
            }
        }

        viewModel.bindMobileResult.observe(this) { isSuccess ->
            hideLoading()
            if (isSuccess && ::bindMobileDialog.isInitialized) {
                bindMobileDialog.dismissAllowingStateLoss()
                ToastUtil.showToast("绑定成功")
                binding.tvBind.text = "更换手机号"
                viewModel.getPersonalInfo()
            }
        }

        viewModel.showMsg.observe(this) {
            hideLoading()
            ToastUtil.showToast(it)
        }
    }


    private fun updateUi(item: UserBean) {
        // Keeps the stored user info in step with the server: it copies user_type and sets
        // bindMobile from whether mobile is non-empty.
        val userInfo = SpUser.getUserInfo()
        userInfo.user_type = item.user_type
        userInfo.bindMobile = item.mobile.isNotEmpty()
        SpUser.saveUserInfo(userInfo)
        ImageLoaderUtils.loadRoundImage(binding.ivHead, item.avatar)
        val uid = "UID: " + item.uid

        // By default this shows the nickname with the UID on a second line. When a mobile is
        // bound, the text becomes the nickname alone and tvInfo shows the number instead.
        binding.tvNickname.text = "${item.nickname}\n$uid"
        binding.tvInfo.visibility = View.GONE
        if (item.mobile.isNotEmpty()) {
            binding.tvInfo.text = "绑定手机号：${item.mobile}"
            binding.tvInfo.visibility = View.VISIBLE
            binding.tvNickname.text = item.nickname
        } else {
            binding.tvBind.text = "绑定手机号"
        }
        binding.tvCoinsCount.text = item.coins.toString()
        // The message dot shows only when noread is above zero.
        binding.tvRedPointMessage.visibility = if (item.noread > 0) View.VISIBLE else View.GONE
        // user_type 1, 2 and 3 each pick their own title, and any other value falls back to the
        // generic title.
        binding.tvTitle.text = when (item.user_type) {
            1 -> getString(R.string.mine_vip_1_title)
            2 -> getString(R.string.mine_vip_2_title)
            3 -> getString(R.string.mine_vip_3_title)
            else -> {
                getString(R.string.mine_vip_title)
            }
        }

        if (item.mobile.isNotEmpty()) {
            binding.tvBind.text = "更换手机号"
        }

    }


    fun showClearCacheDialog() {
        val message = getString(R.string.mine_clear_cache)
        val title = getString(R.string.tip)
        val cancel = getString(R.string.cn_cancel)
        val confirm = getString(R.string.cn_confirm)
        // In the click callback, button index 1 clears the cache, and every index dismisses the
        // dialog.
        customerDialog = CustomerDialogFragment.newInstance(
            0, title, message, cancel, confirm
        )
        customerDialog?.setOnItemClick {
            if (it == 1) {
                clearCache()
            }
            customerDialog!!.dismissAllowingStateLoss()
        }
        DialogHelper.show(customerDialog, this)
    }


    private fun clearCache() {
        // The size is measured again after clearing so that the label shows what is left.
        DataCleanManagerUtils.clearAllCache(requireContext())
        binding.tvCacheSize.text = DataCleanManagerUtils.getTotalCacheSize(requireContext())
    }


    /**
     * In BACKGROUND mode the handler can run off the main thread. It only starts a new
     * personal-info request, whose result reaches the UI through userInfoResult.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onLoginStatusEvent(loginStatusEvent: LoginStatusEvent) {
        viewModel.getPersonalInfo()
    }


    /**
     * 最新版本
     */
    private fun showVersionDialog() {
        val negativeButton = getText(R.string.know).toString()
        val message = getText(R.string.mine_version_new_yet).toString()
        val title = getString(R.string.tip)
        customerDialog = CustomerDialogFragment.newInstance(
            1, title, message, getText(R.string.upload_no).toString(), negativeButton
        )
        // Both branches only dismiss, so either button closes the dialog with no further action.
        customerDialog?.setOnItemClick {
            if (it == 1) {
                customerDialog!!.dismissAllowingStateLoss()
            } else {
                customerDialog!!.dismissAllowingStateLoss()
            }


        }
        DialogHelper.show(customerDialog, this)
    }

    private fun initGameCenter(){
        // The same ad number 9 that llGameCenter's click handler searches for decides whether the
        // entry is visible at all.
        if ( AdManager.isShow(9)){
            binding.llGameCenter.visibility = View.VISIBLE
        } else {
            binding.llGameCenter.visibility = View.GONE
        }
    }


}
