/*
 * Runs a keyword search and shows the results in a pull-to-refresh list. clickSearch rejects empty
 * input, hides the keyboard and passes the text to goNext. goNext writes the keyword into the
 * shared currentPageData filter map. The first search sets up the list, its listeners and the
 * empty view. Later searches only refresh the list, which then reads the updated keyword.
 */
package com.ixradex.fragment.owner.social.joke

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.ixradex.R
import com.ixradex.fragment.BaseKtFragment
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView
import com.ixradex.util.CommonUtil
import net.draberex.components.sdk.view.SearchHeader
import net.draberex.components.utils.ToastUtil

class OwnerJokeJokeSearchFragment : BaseKtFragment() {

    override fun getLayoutID() = R.layout.fragment_owner_joke_joke_search
    private val listView: RvPullView by bindView(com.ixradex.exiucarowner.R.id.listview)

    private val header by bindView<SearchHeader>(net.draberex.R.id.header)

    /**
     * This one object is shared with the list listener and both click handlers, so changing its
     * keywords here changes what they load on the next refresh.
     */
    var currentPageData = CurrentPageData(2, 0)


    /**
     * Focus is requested up front so the user can type into the search box straight away.
     */
    override fun initView() {
        val et = header.searchEdit
        et.isFocusable = true
        et.isFocusableInTouchMode = true
        et.requestFocus()
    }

    override fun clickSearch(string: String) {
        // Only empty input is rejected, so spaces are searched as given even though goNext calls
        // its parameter trim.
        if (TextUtils.isEmpty(string)) {
            ToastUtil.showShort("搜索内容不能为空！")
            return
        }

        CommonUtil.keyBoard(view, false)
        goNext(string)

    }

    private var isFirstSearch = true

    private fun goNext(trim: String) {
        val filterMap = currentPageData.filterSortMap2.filterMap
        filterMap.keywords = trim

        // The isFirstSearch flag makes the listeners and empty view get attached only once; after
        // that, each search just calls onRefresh.
        if (isFirstSearch){ // 当第一次进入界面 initView ， refresh 。当再次搜索时再刷新

            listView.setVisibility(View.VISIBLE);
            listView.initView(RvJokeListener(listView, currentPageData));

            listView.setOnItemChildClick(RvJokeOnItemChildClick(this , listView , currentPageData));
            listView.setOnItemClickListener(RvJokeOnItemClick(this , listView , currentPageData));

            isFirstSearch  = false

            initEmptyView(listView)

        }else{
            listView.onRefresh()
        }
    }

    private fun initEmptyView(listView: RvPullView) {
        val emptyView = View.inflate(context, R.layout.emptyview_frs_nearby_list_none,null)
        val empty_tv = emptyView.findViewById<TextView>(R.id.empty_tv)
        empty_tv.text = "未搜到结果~~"
        listView.setEmptyView(emptyView);

    }

}
