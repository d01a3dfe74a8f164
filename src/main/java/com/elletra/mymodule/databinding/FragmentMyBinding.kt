/*
 * View lookup for the profile screen. BaseMvvmView.bindView creates it reflectively through its
 * static bind(View), and every field is resolved once against the given root. Rows that only take
 * clicks are typed as plain View, while views whose content changes keep their specific types.
 */
package com.elletra.mymodule.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elletra.mymodule.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class FragmentMyBinding(val root: View) {
    val srlMine: SmartRefreshLayout = find(R.id.srl_mine)
    val ivHead: ImageView = find(R.id.iv_head)
    val tvNickname: TextView = find(R.id.tv_nickname)
    val tvInfo: TextView = find(R.id.tv_info)
    val tvBind: TextView = find(R.id.tv_bind)
    val tvCoinsCount: TextView = find(R.id.tv_coins_count)
    val clOpenVip: View = find(R.id.cl_open_vip)
    val tvTitle: TextView = find(R.id.tv_title)
    val tvOpenVip: TextView = find(R.id.tv_open_vip)
    val rvPrivilege: RecyclerView = find(R.id.rv_privilege)
    val llMessageCenter: View = find(R.id.ll_message_center)
    val tvRedPointMessage: TextView = find(R.id.tv_red_point_message)
    val llWallet: View = find(R.id.ll_wallet)
    val llGameCenter: View = find(R.id.ll_game_center)
    val llFeedback: View = find(R.id.ll_feedback)
    val llClearCache: View = find(R.id.ll_clear_cache)
    val tvCacheSize: TextView = find(R.id.tv_cache_size)
    val llCheckVersion: View = find(R.id.ll_check_version)
    val tvCheckVersion: TextView = find(R.id.tv_check_version)
    val tvRedPoint: TextView = find(R.id.tv_red_point)

    /**
     * Generic so each field's declared type picks the view class.
     */
    private fun <T : View> find(id: Int): T = root.findViewById(id)

    companion object {
        // Static so bindView can invoke it with a null receiver.
        @JvmStatic
        fun bind(view: View) = FragmentMyBinding(view)
    }
}
