package com.elletra.mymodule.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elletra.mymodule.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class FragmentMyBinding(val root: View) {
    val srlMine: SmartRefreshLayout = root.findViewById(R.id.srl_mine)
    val ivHead: ImageView = root.findViewById(R.id.iv_head)
    val tvNickname: TextView = root.findViewById(R.id.tv_nickname)
    val tvInfo: TextView = root.findViewById(R.id.tv_info)
    val tvBind: TextView = root.findViewById(R.id.tv_bind)
    val tvCoinsCount: TextView = root.findViewById(R.id.tv_coins_count)
    val clOpenVip: View = root.findViewById(R.id.cl_open_vip)
    val tvTitle: TextView = root.findViewById(R.id.tv_title)
    val tvOpenVip: TextView = root.findViewById(R.id.tv_open_vip)
    val rvPrivilege: RecyclerView = root.findViewById(R.id.rv_privilege)
    val llMessageCenter: View = root.findViewById(R.id.ll_message_center)
    val tvRedPointMessage: TextView = root.findViewById(R.id.tv_red_point_message)
    val llWallet: View = root.findViewById(R.id.ll_wallet)
    val llGameCenter: View = root.findViewById(R.id.ll_game_center)
    val llFeedback: View = root.findViewById(R.id.ll_feedback)
    val llClearCache: View = root.findViewById(R.id.ll_clear_cache)
    val tvCacheSize: TextView = root.findViewById(R.id.tv_cache_size)
    val llCheckVersion: View = root.findViewById(R.id.ll_check_version)
    val tvCheckVersion: TextView = root.findViewById(R.id.tv_check_version)
    val tvRedPoint: TextView = root.findViewById(R.id.tv_red_point)

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentMyBinding(view)
    }
}
