/*
 * Shows a swipeable set of full-screen guide images in a ViewPager, with the image set chosen by
 * which app flavour Const reports. onCreateView inflates the layout, initData picks the drawable
 * list, initView builds one ImageView per drawable into mGuideList, and the inner adapter serves
 * those prebuilt views by position. Only the last image reacts to taps. A tap there records the
 * guide version in SPHelper under "Guide", opens the activity from CommonUtil.getActIntent and
 * finishes the current one.
 */
package com.ixradex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.SPHelper;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends BaseFragment {

    /**
     * Holds every guide page view in display order; the adapter reads its size and indices, so it
     * is filled before the adapter is set.
     */
    private List<View> mGuideList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        initData(view);
        return view;
    }

    private void initData(View view) {
        // Stays null when no flavour check matches; initView then builds no pages and never sets
        // up the ViewPager.
        int[] datas = null;
        if (Const.isAcr()) {
            datas = new int[] {
                    R.drawable.guide_acr_1,
                    R.drawable.guide_acr_2,
                    R.drawable.guide_acr_3,
                    R.drawable.guide_acr_4
            };
        } else if (Const.isMer()) {
            datas = new int[] {
                    R.drawable.guide_mer_1,
                    R.drawable.guide_mer_2,
                    R.drawable.guide_mer_3,
                    R.drawable.guide_mer_4,
                    R.drawable.guide_mer_5
            };
        } else if (Const.isCarOwner()) {
            // The car-owner images come from a different R class than the other flavours.
            datas = new int[] {
                    com.ixradex.exiucarowner.R.drawable.guide_owner_p1,
                    com.ixradex.exiucarowner.R.drawable.guide_owner_p2,
                    com.ixradex.exiucarowner.R.drawable.guide_owner_p3,
                    com.ixradex.exiucarowner.R.drawable.guide_owner_p4
            };
        } else if (Const.isExp()) {
            datas = new int[] {
                    R.drawable.guide_exp_1,
                    R.drawable.guide_exp_2,
                    R.drawable.guide_exp_3,
                    R.drawable.guide_exp_4
            };
        }
        initView(view, datas);
    }

    private void initView(View view, int[] datas) {
        if (datas != null) {
            for (int i = 0; i < datas.length; i++) {
                final ImageView item = new ImageView(getActivity());
                item.setImageResource(datas[i]);
                // FIT_XY stretches each image to the page bounds, ignoring its aspect ratio.
                item.setScaleType(ImageView.ScaleType.FIT_XY);
                // Only the final page gets the tap handler that ends the guide; with four acr
                // images that is index 3.
                if (i == datas.length - 1) {
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saved before the isAdded check, so the version is stored even if the
                            // fragment has already left its activity.
                            SPHelper.getInstance().putInt("Guide", Const.getGuideVersion());
                            if (isAdded()) {
                                Intent actIntent = CommonUtil.getActIntent();
                                getActivity().startActivity(actIntent);
                                getActivity().finish();
                            }
                            // Disabling clicks afterwards stops a second tap from writing the
                            // version and launching again.
                            item.setClickable(false);
                        }
                    });
                }
                mGuideList.add(item);
            }
            initViewPager(view);
        }
    }

    private void initViewPager(View view) {
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.guide_viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
    }

    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mGuideList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views are prebuilt and kept in mGuideList, so this only attaches the one at this
            // position; destroyItem detaches it again without discarding it.
            container.addView(mGuideList.get(position));
            return mGuideList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mGuideList.get(position));
        }
    }
}
