/*
 * Handles a tap on a moment row: it remembers the row, raises its viewer count locally, opens the
 * detail screen, reports the read to the server and redraws the list. The detail screen's callback
 * later writes its result into the remembered row and may reload the whole list.
 */
package com.ixradex.fragment.owner.social.joke

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixradex.fragment.BaseKtFragment
import com.ixradex.model.moments.MomentViewModel
import com.ixradex.net.ExiuNetWorkFactory
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView
import com.ixradex.util.ExiuNoLoadingCallback

class RvJokeOnItemClick(val fragment: BaseKtFragment, val listView: RvPullView,
                            val currentPageData: CurrentPageData
) : RvPullView.OnItemClick<MomentViewModel> {


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int, model: MomentViewModel) {
        // The callback runs after the detail screen returns, so the tapped row is kept in shared
        // CurrentPageData. A value of -1 or below skips the write-back.
        currentPageData.mLaunchPosition = position
        // This increment is local only, for example 41 becomes 42, so the row shows the new count
        // without a reload.
        model.viewerCount = model.viewerCount.toLong() + 1
        JokeDetailActivity.show(listView.context, model.momentId) {
            if (currentPageData.mLaunchPosition > -1) {
                listView.adapter.setData(currentPageData.mLaunchPosition, it)
            }
            if (it.isRefresh) {
                listView.onRefresh()
            }
        }

        // The server's reply is ignored because the success handler is empty.
        ExiuNetWorkFactory.getInstance().momentsRead(listOf(model.momentId), object : ExiuNoLoadingCallback<Void>() {
            override fun onSuccess(result: Void?) {
            }
        })
        // The list is redrawn at once, before the detail callback runs, so the raised count shows
        // right away.
        listView.notifyAdapter()
    }
}
