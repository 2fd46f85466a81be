/*
 * Shows a pull-to-refresh joke feed whose query type is picked from a five-entry menu, plus a
 * bottom dialog for choosing how to publish a new joke. One CurrentPageData instance is shared by
 * this fragment and the list's load and click helpers, so changing its query type and then calling
 * onRefresh reloads the feed with the new filter. initView wires the title, search, overlay, list,
 * empty view, publish entry and broadcast receiver. The receiver is registered at the end of
 * initView and unregistered in onDestroy. Both steps read context with !!, so they throw if the
 * fragment is not attached.
 */
package fragment.owner

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.AppCompatImageView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.ixradex.exiucarowner.R
import com.ixradex.fragment.BaseKtFragment
import com.ixradex.fragment.owner.social.joke.CurrentPageData
import com.ixradex.fragment.owner.social.joke.JokePubImgActivity
import com.ixradex.fragment.owner.social.joke.JokePubLongActivity
import com.ixradex.fragment.owner.social.joke.JokePubTextActivity
import com.ixradex.fragment.owner.social.joke.OwnerJokeJokeSearchFragment
import com.ixradex.fragment.owner.social.joke.RvJokeListener
import com.ixradex.fragment.owner.social.joke.RvJokeOnItemChildClick
import com.ixradex.fragment.owner.social.joke.RvJokeOnItemClick
import com.ixradex.fragment.owner.social.nearby.OwnerBaseSearchFragment
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView
import com.ixradex.util.UIHelper

import net.draberex.components.exiulistview.MyBaseAdapter
import net.draberex.components.exiulistview.MyViewHolder

class ExiuJokeFragment : BaseKtFragment() {

    /**
     * Menu entries in display order: recommended, latest, view history, my favourites and my
     * posts. Only the first starts selected. The item click handler rewrites isSelect so exactly
     * one entry stays selected.
     */
    val titles = listOf(MenuModel("推荐", true), MenuModel("最新",false), MenuModel("历史查看", false), MenuModel("我的收藏", false), MenuModel("我的发布", false))

    /**
     * The initial query type 3 is the same value that menu position 0 sets, so the first load
     * matches the preselected entry.
     */
    var currentPageData: CurrentPageData = CurrentPageData(3, 0)
    private val popLayout: ListView by bindView(R.id.listView)
    private val fl_top_view: FrameLayout by bindView(R.id.fl_top_view)
    private val tv_title: TextView by bindView(R.id.tv_title)
    private val listView: RvPullView by bindView(R.id.listView2)
    private val iv_search: ImageView by bindView(R.id.iv_search)
    private val iv_pub: View by bindView(R.id.iv_pub)
    override fun getLayoutID(): Int {
        return R.layout.fragment_owner_exiu_joke
    }

    /**
     * Runs on every title tap, rebuilding the menu adapter and click listener so the rows redraw
     * from the current isSelect flags, then shows the overlay.
     */
    private fun initBanner() {
        with(popLayout) {
            setBackgroundResource(R.drawable.carowner_category_bg)
            setAdapter(object : MyBaseAdapter<MenuModel>(titles) {
                override fun getMyViewHolder(): MyViewHolder<MenuModel> {
                    return object : MyViewHolder<MenuModel> {
                        override fun getView(): View {
                            return UIHelper.inflate(R.layout.menu_popup_layout_joke_item)
                        }

                        /**
                         * Selected rows get color C1 and a check icon on the right. The icon needs
                         * explicit bounds because setCompoundDrawables draws nothing without them.
                         * Other rows get color C3 and lose any icon left from a recycled view.
                         */
                        override fun setData(data: MenuModel, position: Int, convertView: View, parent: ViewGroup) {
                            val tv = convertView.findViewById<TextView>(R.id.textView)
                            tv.text = data.name
                            if(data.isSelect){
                                tv.setTextColor(UIHelper.getColor(R.color.C1))

                                val drawableR = this@ExiuJokeFragment.resources.getDrawable(R.drawable.carowner_chosen_icon)
                                drawableR.setBounds(0, 0, drawableR.getMinimumWidth(), drawableR.getMinimumHeight())
                                tv.setCompoundDrawables(null,null,drawableR,null)
                            }else {
                                tv.setTextColor(UIHelper.getColor(R.color.C3))
                                tv.setCompoundDrawables(null, null, null, null)

                            }
                        }

                    }
                }
            })
            // The tapped entry's name replaces the title text.
            onItemClickListener =  AdapterView.OnItemClickListener{ _, _, position, _ ->
                    tv_title.text = titles[position].name
                    titles.forEachIndexed { index, menuModel ->
                        menuModel.isSelect = position == index
                    }
                // Maps menu position to the query type read by the shared page data, so position 3
                // sets 9 and position 4 sets 8. A position outside 0 to 4 would leave the previous
                // type unchanged.
                when(position){
                    0 -> {
                        currentPageData.currentQueryType = 3
                    }
                    1 -> currentPageData.currentQueryType = 6
                    2 -> currentPageData.currentQueryType = 7
                    3 -> currentPageData.currentQueryType = 9
                    4 -> currentPageData.currentQueryType = 8

                }
                // Hides the overlay before reloading, so the new feed is visible once onRefresh
                // runs.
                fl_top_view.visibility = View.GONE
                listView.onRefresh()
            }
        }

        fl_top_view.visibility = View.VISIBLE
    }

    override fun initView() {
        tv_title.setOnClickListener{
            initBanner()
        }

        iv_search.setOnClickListener{
            put(OwnerBaseSearchFragment.SEARCH_KEY, OwnerBaseSearchFragment.NEARBY_SEARCH)
            go(OwnerJokeJokeSearchFragment::class.java)
        }

        // Tapping outside the menu, on the overlay itself, closes it without changing the query
        // type.
        fl_top_view.setOnClickListener{
            fl_top_view.visibility = View.GONE
        }

        // Five items per page. The same currentPageData object goes to the loader and both click
        // handlers, so they all see query type changes made by the menu.
        listView.setPageSize(5)
        listView.initView(RvJokeListener(listView, currentPageData));
        listView.setOnItemChildClick(RvJokeOnItemChildClick(this, listView, currentPageData));
        listView.setOnItemClickListener(RvJokeOnItemClick(this, listView, currentPageData))

        initEmptyView(listView)
        initPubEnter()
        register()
    }

    /**
     * Reloads the feed when a local broadcast reports a new post or a deleted moment. Null intents
     * and other actions are ignored.
     */
    val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null && (intent.action == "FRIENDS_PUB" || intent.action == "FRIENDS_DEL_MOMENT")) {
                listView.onRefresh()
            }
        }
    }

    private fun initPubEnter() {

        // Each tap builds a new dialog. Every option dismisses the dialog before opening its
        // publish activity, so the dialog is gone when the user returns.
        iv_pub.setOnClickListener {
            val dialog = Dialog(activity, R.style.dialogshowdata)
            val inflate = UIHelper.inflate(activity, R.layout.fragment_owner_exiu_joke_pub_dialog)
            val mLlPubText = inflate.findViewById<LinearLayout>(R.id.ll_pub_text)
            val mLlPubImg = inflate.findViewById<LinearLayout>(R.id.ll_pub_img)
            val mLlPubLong = inflate.findViewById<LinearLayout>(R.id.ll_pub_long)
            val mAcivClose = inflate.findViewById<AppCompatImageView>(R.id.aciv_close)

            mLlPubText.setOnClickListener {
                dialog.dismiss()
               JokePubTextActivity.show(activity)
            }
            mLlPubImg.setOnClickListener {
                dialog.dismiss()
                JokePubImgActivity.show(activity)
            }
            mLlPubLong.setOnClickListener {
                dialog.dismiss()
                JokePubLongActivity.show(activity)
            }

            mAcivClose.setOnClickListener {
                dialog.dismiss()
            }

            dialog.setContentView(inflate, WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT))
            dialog.show()

            // Gravity and width are applied after show(), which pins the sheet to the bottom at
            // full screen width.
            val window = dialog.window
            window!!.setGravity(Gravity.BOTTOM)

            val lp = window.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = lp
        }
    }

    fun initEmptyView(listView: RvPullView){
        val emptyView = View.inflate(context, R.layout.emptyview_frs_nearby_list_none, null)
        val emptyTv = emptyView.findViewById<View>(R.id.empty_tv) as TextView
        val span = SpannableString("暂无笑话段子\n发笑话段子来吸引附近的人，发布笑话段子")
        span.setSpan(ForegroundColorSpan(resources.getColor(R.color._f57910)), 22, emptyTv.text.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        emptyTv.text = span
        // Tapping the empty-state text opens the same publish dialog as the publish button.
        emptyTv.setOnClickListener {
            iv_pub.performClick()
        }
        listView.setEmptyView(emptyView)

    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(mReceiver)
    }

    /**
     * Listens for the two actions that mReceiver handles. It is registered with the local
     * broadcast manager, so only broadcasts sent in this app process reach it.
     */
    private fun register() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("FRIENDS_PUB")
        intentFilter.addAction("FRIENDS_DEL_MOMENT")
        LocalBroadcastManager.getInstance(context!!).registerReceiver(mReceiver, intentFilter)
    }

    /**
     * The name and selection flag are mutable, so the click handler can update the shared titles
     * list in place.
     */
    class MenuModel(var name: String, var isSelect: Boolean)
}
