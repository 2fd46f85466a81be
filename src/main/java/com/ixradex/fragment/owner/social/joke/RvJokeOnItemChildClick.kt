/*
 * Handles taps on the child views registered during row binding, dispatching on the tapped view's
 * id. The avatar opens that user's page and the single image opens the gallery. The collection
 * icon either deletes the current user's own moment after a confirm dialog, or toggles whether the
 * moment is collected. A deletion reloads the whole list, while a collection toggle only flips the
 * model flag and redraws, which swaps the icon chosen during binding.
 */
package com.ixradex.fragment.owner.social.joke

import android.content.Context
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixradex.Const
import com.ixradex.R
import com.ixradex.activity.BaseMainActivity
import net.draberex.component.ExiuImageGallery
import com.ixradex.fragment.BaseKtFragment
import com.ixradex.fragment.owner.user.OwnerOtherLetterActivity
import com.ixradex.model.moments.MomentViewModel
import com.ixradex.net.ExiuNetWorkFactory
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView
import com.ixradex.util.ExiuNoLoadingCallback
import com.ixradex.util.dialog.RepickDialog

import net.draberex.components.utils.ToastUtil

class RvJokeOnItemChildClick( val fragment: BaseKtFragment, val listView: RvPullView, val currentPageData: CurrentPageData) :RvPullView.OnItemChildClick<MomentViewModel> {

    override fun onItemChildClick(adapter: BaseQuickAdapter<*,*>?, view: View, position: Int, obj: MomentViewModel) {
        when (view.id) {
            R.id.iv_joke_img -> {
            val content = obj.content
                ExiuImageGallery.show(view, content.imgContents)
            }
            R.id.tv_commented -> {
            }


            R.id.iv_avatar -> {
                OwnerOtherLetterActivity.show(view.getContext(), obj.user.userId)
            }
            com.ixradex.exiucarowner.R.id.iv_carowner_collection -> {
                // This is the same ownership test that binding uses to show the delete icon, so
                // the action always matches the icon on screen.
                if (obj.user.userId == Const.getUSER().userId) {
                    RepickDialog(BaseMainActivity.getActivity() as Context).showThree("删除笑话段子后不可恢复", "确定删除", object : RepickDialog.RepickClickButtonListenerAdapter() {
                        override fun clickRightButton() {
                            // The list reloads only inside onSuccess, so the row disappears once
                            // the server confirms the removal.
                            ExiuNetWorkFactory.getInstance().momentsRemove(obj.momentId, object : ExiuNoLoadingCallback<Void>() {
                                override fun onSuccess(result: Void?) {
                                    ToastUtil.showShort("删除成功")
                                    listView.onRefresh()
                                }
                            })
                        }
                    })
                } else if (obj.isCollected) {
                    // The flag flips only after the server accepts the change. Because of that,
                    // the icon stays unchanged until the call succeeds.
                    ExiuNetWorkFactory.getInstance().momentsRemoveCollect(obj.momentId, object : ExiuNoLoadingCallback<Void>() {
                        override fun onSuccess(result: Void?) {
                            obj.isCollected = false
                            listView.notifyAdapter()
                        }
                    })
                } else {
                    // This mirrors the removal branch: isCollected becomes true and the rebind
                    // shows the selected collection icon.
                    ExiuNetWorkFactory.getInstance().momentsAddCollect(obj.momentId, object : ExiuNoLoadingCallback<Void>() {
                        override fun onSuccess(result: Void?) {
                            obj.isCollected = true
                            listView.notifyAdapter()
                        }
                    })
                }
            }
        }
    }


}
