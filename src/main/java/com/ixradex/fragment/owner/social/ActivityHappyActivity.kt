/*
 * Lists social activities in one of six categories. The id, name and position come from the intent
 * extras, and one ActivityCategoryFragment is placed in fl_activity. Clicking one of six tabs
 * shows that tab's underline, selects its icon, sets the fragment's category id and name, and
 * refreshes it. The starting tab is chosen by clicking the tab at the position passed in, and the
 * right title button adds an UnderGoingFragment.
 */
package com.ixradex.fragment.owner.social

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixradex.activity.BaseBackFragmentActivity
import com.ixradex.exiucarowner.R
import com.ixradex.fragment.owner.social.activity.ActivityCategoryFragment
import com.ixradex.fragment.owner.social.activity.UnderGoingFragment

class ActivityHappyActivity : BaseBackFragmentActivity() {

    companion object {
        val ID = "id"
        val Name = "name"
        val Position = "Position"

        /**
         * Packs the three values into extras under the companion keys, which initBundle reads
         * back.
         */
        fun show(context: Context, id: Int, name: String, position: Int) {
            var intent = Intent(context, ActivityHappyActivity::class.java)
            var bundle = Bundle()
            bundle.putInt(Companion.ID, id)
            bundle.putInt(Companion.Position, position)
            bundle.putString(Companion.Name, name)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * Defaults for when there is no bundle; they match tab 0 (id 3).
     */
    var mId = 3

    var mPosition = 0

    var mName = "看电影"

    override fun initBundle(bundle: Bundle?): Boolean {
        if (bundle != null) {
            // getInt gives 0 for a missing key, so a missing position falls back to tab 0.
            mId = bundle.getInt(ID)
            mPosition = bundle.getInt(Position)
            mName = bundle.getString(Name)
        }

        return super.initBundle(bundle)
    }

    override fun getContentView(): Int {
        return R.layout.activity_activity_happy
    }

    override fun initView() {

        // The three lists run in parallel: index i is the same tab in each.
        var flHappys = listOf<FrameLayout>(
                findViewById(R.id.fl_happy1),
                findViewById(R.id.fl_happy2),
                findViewById(R.id.fl_happy3),
                findViewById(R.id.fl_happy4),
                findViewById(R.id.fl_happy5),
                findViewById(R.id.fl_happy6)
        )

        var ivHappys = listOf<ImageView>(
                findViewById(R.id.iv_happy1),
                findViewById(R.id.iv_happy2),
                findViewById(R.id.iv_happy3),
                findViewById(R.id.iv_happy4),
                findViewById(R.id.iv_happy5),
                findViewById(R.id.iv_happy6)
        )

        var ivHappyLines = listOf<ImageView>(
                findViewById(R.id.iv_happy_lin1),
                findViewById(R.id.iv_happy_lin2),
                findViewById(R.id.iv_happy_lin3),
                findViewById(R.id.iv_happy_lin4),
                findViewById(R.id.iv_happy_lin5),
                findViewById(R.id.iv_happy_lin6)
        )

        var fragment = ActivityCategoryFragment()
        fragment.typeId = mId
        fragment.typeName = mName
        // One fragment instance is reused; tabs change its fields instead of replacing it.
        addFragment(fragment, R.id.fl_activity)

        flHappys.forEachIndexed { i, flhappy ->

            flhappy.setOnClickListener {
                ivHappyLines.forEachIndexed { ind, iv ->
                    if (ind == i) {
                        iv.visibility = View.VISIBLE
                    } else {
                        iv.visibility = View.GONE
                    }
                }

                ivHappys.forEachIndexed { ind, iv ->
                    if (ind == i) {
                        iv.isSelected = true
                    } else {
                        iv.isSelected = false
                    }
                }
                // Maps the tab index to a category; for example, tab 2 sets id 7. Indices run 0 to
                // 5, so every tab has a branch.
                when (i) {
                    0 -> {
                        fragment.typeId = 3
                        fragment.typeName = "看电影"
                    }

                    1 -> {
                        fragment.typeId = 2
                        fragment.typeName = "吃饭"
                    }

                    2 -> {
                        fragment.typeId = 7
                        fragment.typeName = "游戏"
                    }

                    3 -> {
                        fragment.typeId = 8
                        fragment.typeName = "打球"
                    }

                    4 -> {
                        fragment.typeId = 6
                        fragment.typeName = "旅游"
                    }

                    5 -> {
                        fragment.typeId = 9
                        fragment.typeName = "其他"
                    }
                }

                // Runs after the fields are set, so the reload uses the newly chosen category.
                fragment.onRefresh()

            }
        }

        // Simulates a click, so the tab's own id and name replace the ones from the extras, and
        // position alone decides what is shown; for example, id 8 with position 0 ends at id 3.
        // Position must be 0 to 5, or the list index throws.
        flHappys[mPosition].callOnClick()

    }

    /**
     * Adds the fragment through the base class's one-argument addFragment.
     */
    override fun onClickRight() {
        addFragment(UnderGoingFragment())
    }
}
