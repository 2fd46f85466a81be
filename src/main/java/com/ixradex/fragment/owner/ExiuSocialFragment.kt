/*
 * Builds the owner social screen: an ad banner at the top, six skill images, four shortcut images
 * and a horizontal strip of five activity pictures. When the activity is created, the banner pager
 * is put into its container at once and only filled when the asynchronous ad query returns. Every
 * other view gets a click listener that either stores an index and navigates to another fragment,
 * or opens ActivityHappyActivity with an id and name chosen by the tapped picture. The view fields
 * look themselves up on each access, so they work only while the fragment's view exists.
 */
package com.ixradex.fragment.owner

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixradex.component.ExiuAutoViewPager
import com.ixradex.exiucarowner.R
import com.ixradex.fragment.BaseFragment
import com.ixradex.fragment.owner.social.ActivityHappyActivity
import com.ixradex.fragment.owner.social.ExpertFragmentNew
import com.ixradex.fragment.owner.social.JokeListFragment
import com.ixradex.fragment.owner.social.nearby.CarFragment
import com.ixradex.fragment.owner.social.nearby.FriendshipFragment
import com.ixradex.fragment.owner.social.nearby.InterestFragment
import com.ixradex.model.ad.AdViewModel
import com.ixradex.model.ad.QueryAdRequest
import com.ixradex.model.enums.EnumAdType
import com.ixradex.net.ExiuNetWorkFactory
import com.ixradex.net.netutils.ClientCommonInfo
import com.ixradex.util.AdHelper
import com.ixradex.util.CityHelper
import com.ixradex.util.ExiuNoLoadingCallback
import com.ixradex.util.ktutil.inflate

class ExiuSocialFragment : BaseFragment() {
    /**
     * Each getter calls findViewById on every access and throws if the fragment has no view yet,
     * so these are only read from onActivityCreated onwards.
     */
    private val rl_top_banner: ViewGroup get() = view!!.findViewById(R.id.rl_top_banner)
    private val iv_skill_one: View get() = view!!.findViewById(R.id.iv_skill_one)
    private val iv_skill_two: View get() = view!!.findViewById(R.id.iv_skill_two)
    private val iv_skill_three: View get() = view!!.findViewById(R.id.iv_skill_three)
    private val iv_skill_four: View get() = view!!.findViewById(R.id.iv_skill_four)
    private val iv_skill_five: View get() = view!!.findViewById(R.id.iv_skill_five)
    private val iv_skill_six: View get() = view!!.findViewById(R.id.iv_skill_six)
    private val iv_two: View get() = view!!.findViewById(R.id.iv_two)
    private val iv_three: View get() = view!!.findViewById(R.id.iv_three)
    private val iv_four: View get() = view!!.findViewById(R.id.iv_four)
    private val iv_five: View get() = view!!.findViewById(R.id.iv_five)
    private val rv_list: RecyclerView get() = view!!.findViewById(R.id.rv_list)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = container!!.inflate(R.layout.fragment_owner_exiu_social)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initBanner()
        initView()
    }

    private fun initBanner() {
        // Stores the current city's area code in the shared ClientCommonInfo instance before the
        // ad query is sent.
        ClientCommonInfo.getInstance().areaCode = CityHelper.getAreaCode()
        val exiuAutoViewPager= ExiuAutoViewPager()
        val request = QueryAdRequest()
        request.adType = EnumAdType.Share_Social_Index
        ExiuNetWorkFactory.getInstance().queryAd(request, object : ExiuNoLoadingCallback<List<AdViewModel>>() {
            override fun onSuccess(result: List<AdViewModel>?) {
                // A null result leaves the pager empty and without a click listener; the listener
                // maps the clicked position straight to an index in result.
                result?.let {
                    exiuAutoViewPager.autoPagerListener = object : ExiuAutoViewPager.OnClickEixuAutoPagerListener {
                        override fun onClick(position: Int) {
                            (result.get(position)).goNext(this@ExiuSocialFragment)
                        }
                    }

                    exiuAutoViewPager.setData(AdHelper.createPS(result))
                }
            }
        })
        // The pager is attached right away, before the callback has delivered any data; clearing
        // the container first keeps a repeated call from stacking a second banner.
        rl_top_banner.removeAllViews()
        rl_top_banner.addView(exiuAutoViewPager.rootView)
    }

    private fun initView(){
        val ivSkills = listOf(iv_skill_one,iv_skill_two,iv_skill_three,iv_skill_four,iv_skill_five,iv_skill_six)
        ivSkills.forEachIndexed { index, view ->
            view.setOnClickListener {
                 // Shifts the skill number by one and wraps the last: images 0 to 4 send 1 to 5,
                 // while the sixth image (index 5) sends 0.
                 put("index",if (index==5) 0 else index+1)
                go( ExpertFragmentNew::class.java)
            }
        }
        iv_two.setOnClickListener {
            go( JokeListFragment::class.java)
        }
        iv_three.setOnClickListener {
            go( FriendshipFragment::class.java)
        }
        iv_four.setOnClickListener {
            go( InterestFragment::class.java)
        }
        iv_five.setOnClickListener {
            go( CarFragment::class.java)
        }

        // Five drawables in display order; their positions 0 to 4 are what the click handler below
        // maps to an id and name.
        val datas = listOf(com.ixradex.R.drawable.car_home_movie,com.ixradex.R.drawable.car_home_eat,com.ixradex.R.drawable.car_home_play,com.ixradex.R.drawable.car_home_ball,com.ixradex.R.drawable.car_home_trip)

        val rvList =  rv_list
        rvList.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false)
        val adapter = object :BaseQuickAdapter<Int,BaseViewHolder>(R.layout.fragment_owner_exiu_social_item, datas){
            override fun convert(helper: BaseViewHolder, item: Int) {
                helper.setImageResource(R.id.iv_img,item)
            }
        }
       // Captured by the click listener and overwritten on every tap; the defaults equal the case
       // for position 0.
       var id = 3
        var name = "看电影"
        rv_list.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            when(position){
                0->{
                     id = 3
                     name = "看电影"
                }
                1->{
                    id = 2
                    name = "吃饭"
                }
                // Example: tapping the third picture yields position 2, which sets id 7 and name
                // 游戏. The ids follow no order of position, so each case must stay paired with its
                // drawable in datas.
                2->{
                    id = 7
                    name = "游戏"
                }
                3->{
                    id = 8
                    name = "打球"
                }
                4->{
                    id = 6
                    name = "旅游"
                }
            }
            ActivityHappyActivity.show(activity,id,name,position)
        }
    }

}
