/*
 * Shows one alliance in two tabs: its member list and its details. The alliance model and a flag
 * telling whether it is the user's own alliance come from the put/get store that BaseFragment
 * offers. For merchant users a bottom bar offers either invite and back (own alliance) or a join
 * request (other alliance), and it is shown only on the member tab. The title's right button is
 * kept hidden here; getEditBt exposes it to other code.
 */
package com.ixradex.fragment.alliance;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.psts.PagerSlidingTabStrip;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.alliance.AllianceViewModel;
import com.ixradex.model.alliance.ApplyRequest;
import com.ixradex.net.ExiuNetWorkFactory;

import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class AllianceAlliesFragment extends BaseFragment {

    /**
     * Keys under which the caller puts the AllianceViewModel and a Boolean that is true for the
     * user's own alliance.
     */
    public final static String ALLIANCE_VIEW_MODEL = genkey(AllianceAlliesFragment.class, "alliance_view_model");
    public final static String MY_OR_OHTER = genkey(AllianceAlliesFragment.class, "my_or_ohter");

    private AllianceViewModel mModel;
    private boolean mIsMyAllies;
    private View mParentView;
    private View mEditBt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mModel = (AllianceViewModel) get(ALLIANCE_VIEW_MODEL);
        // The caller must have put a Boolean under MY_OR_OHTER; a missing value fails when unboxed
        // to boolean.
        mIsMyAllies = (boolean) get(MY_OR_OHTER);
        mParentView = inflater.inflate(R.layout.fragment_alliance_allies, null);
        TitleHeader header = (TitleHeader) mParentView.findViewById(R.id.alice_header);
        header.setTitle(mModel.getName());
        mEditBt = header.getRightTextView();
        changeUI();
        return mParentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewPager();

        // 稍后隐藏标题栏右侧按钮
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditBt.setVisibility(View.INVISIBLE);
            }
        }, 10);

    }

    public View getEditBt() {
        return mEditBt;
    }

    private void changeUI() {
        View bottomView = mParentView.findViewById(R.id.alice_allies_bottom_view);
        Button btLeft = (Button) mParentView.findViewById(R.id.bt_left);
        Button btRight = (Button) mParentView.findViewById(R.id.bt_right);

        // Only merchant users see the bottom bar; other user types never get the invite or join
        // buttons.
        if (Const.isMer()) {
            bottomView.setVisibility(View.VISIBLE);
            if (mIsMyAllies) {
                // In one's own alliance the invite button is kept only if the user's store created
                // the alliance; the back button stays for every member.
                if (mModel.getStoreId() != Const.getSTORE().getStoreId()) { //如果不是我创建的联盟的话隐藏掉邀请盟友的按钮
                    btLeft.setVisibility(View.GONE);
                }
                btLeft.setText("邀请盟友");
                btLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The invite list reads these values through the same keys, as this
                        // fragment does with get in onCreateView.
                        put(AllianceInviteListFragment.ALLIANCE_VIEW_MODEL, mModel);
                        put(AllianceInviteListFragment.IPROCESS_DONE, null);
                        launch(true, AllianceInviteListFragment.class);
                    }
                });
                btRight.setText(getString(R.string.top_my_alliance));
                btRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popStack();
                    }
                });
            } else {
                btLeft.setVisibility(View.GONE);
                btRight.setText("申请加入");
                btRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ApplyRequest applyRequest = new ApplyRequest();
                        // Applies with the user's own store to this alliance; any successful reply
                        // shows a message asking the user to wait for approval.
                        applyRequest.setStoreId(Const.getSTORE().getStoreId());
                        applyRequest.setStoreAlliId(mModel.getStoreAlliId());
                        ExiuNetWorkFactory.getInstance().allianceApply(applyRequest, new ExiuCallBack<Integer>() {
                            @Override
                            public void onSuccess(Integer result) {
                                ToastUtil.showShort("已经申请过,请等待批准");
                            }
                        });
                    }
                });
            }
        } else {
            bottomView.setVisibility(View.GONE);
        }

    }

    private void initViewPager() {
        PagerSlidingTabStrip psts = (PagerSlidingTabStrip) mParentView.findViewById(R.id.alice_allies_psts);
        ViewPager viewPager = (ViewPager) mParentView.findViewById(R.id.alice_allies_viewpager);
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        psts.setDividerColorResource(android.R.color.transparent);
        psts.setUnderlineColor(BaseMainActivity.getMainColor());
        psts.setIndicatorColor(BaseMainActivity.getMainColor());
        // Indicator height is 10, in whatever unit PagerSlidingTabStrip uses.
        psts.setIndicatorHeight(10);
        psts.setViewPager(viewPager);
        psts.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                View bottomView = mParentView.findViewById(R.id.alice_allies_bottom_view);
                if (Const.isMer()) {
                    if (mIsMyAllies) { //是否是我的联盟.
                        // On the member tab (0) the bar is shown and the right title button hidden
                        // again; on the info tab (1) the bar is hidden. Outside one's own alliance
                        // the bar is not changed on page switch.
                        bottomView.setVisibility(pos == 0 ? View.VISIBLE : View.GONE);
                        if (pos == 0) {
                            mEditBt.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page's model is put under its key just before the page is built, so the child
            // reads it in its own onCreateView. A position other than 0 or 1 returns null, which
            // getCount's 2 rules out.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    put(AllianceAlliesListFragment.VIEW_MODEL, mModel);
                    // Gets this fragment so list items can launch screens through the parent
                    // instead of from inside the pager.
                    fragment = new AllianceAlliesListFragment(AllianceAlliesFragment.this);
                    break;
                case 1:
                    put(AllianceDetailFragment.ALLIANCE_VIEW_MODEL, mModel);
                    put(AllianceDetailFragment.IPROCESS_DONE, null);
                    fragment = new AllianceDetailFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence temp = "";
            switch (position) {
                case 0:
                    // Shows the member count in the tab title, e.g. 5 members gives "盟友(5)".
                    temp = "盟友(" + mModel.getAlliMemCount() + ")";
                    break;
                case 1:
                    temp = "联盟信息";
                    break;
            }
            return temp;
        }
    }


}
