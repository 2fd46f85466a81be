/*
 * Shows a list of pictures one per page in a swipeable pager, with a "current/total" text
 * indicator. initView inflates the layout, sets the gap between pages and attaches the page
 * listener. It also forwards every touch on the surrounding container to the pager. setPicStorages
 * must then be called to supply the pictures and the starting page. After that, MyPagerAdapter
 * builds the pages from mPicStorages and MyOnPageChangeListener keeps the indicator in step.
 */
package com.ixradex.component.album;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.R;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.component.utils.ExiuGlideUtil;

public class AlbumBrowser extends LinearLayout {

    private View mParentView;
    private ViewPager mViewPager;
    private RelativeLayout mViewPagerContainer;
    private TextView mIndicator;
    /**
     * Replaced by reference, not copied, in setPicStorages. The adapter and the indicator read it
     * live.
     */
    private List<PicStorage> mPicStorages = new ArrayList<>();

    public AlbumBrowser(Context context) {
        super(context);
        initView();
    }

    public AlbumBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mParentView = LayoutInflater.from(getContext()).inflate(R.layout.component_album_browser, this);
        mViewPagerContainer = (RelativeLayout) mParentView.findViewById(R.id.album_browser_pager_layout);
        mViewPager = (ViewPager) mParentView.findViewById(R.id.album_browser_view_pager);
        mIndicator = (TextView) mParentView.findViewById(R.id.album_browser_indicator);

        mViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen._15dp));

        MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
        mViewPager.setOnPageChangeListener(myOnPageChangeListener);
        // Touches anywhere on the container are passed to the pager, so dragging there also turns
        // pages. The pager's return value reports whether the event was consumed.
        mViewPagerContainer.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }

        });
    }

    public void setPicStorages(List<PicStorage> picStorages, int position) {
        mPicStorages = picStorages;
        // A limit equal to the picture count keeps every page built once it exists, so swiping
        // back does not rebuild pages.
        mViewPager.setOffscreenPageLimit(mPicStorages.size());
        // A fresh adapter on each call makes the pager rebuild all pages from the new list.
        mViewPager.setAdapter(new MyPagerAdapter());
        mViewPager.setCurrentItem(position);
        // The indicator is 1-based: with 5 pictures and position 2, the third page shows and the
        // text reads "3/5".
        mIndicator.setText((position + 1) + "/" + mPicStorages.size());
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if(mViewPagerContainer!=null){
                // Redraws the container on every scroll step, not only when a page settles.
                mViewPagerContainer.invalidate();
            }
        }

        @Override
        public void onPageSelected(int position) {
            mIndicator.setText((position + 1) + "/" + mPicStorages.size());
        }

    }

    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPicStorages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new ImageView that is added to the pager and then loaded. The
            // drawable given here is the fallback if loading fails.
            ImageView imageView = new ImageView(getContext());
            ((ViewPager) container).addView(imageView);
            ExiuGlideUtil.display(imageView, mPicStorages.get(position), R.drawable.exp_error_upload_img);
            // The view doubles as the page key, which is why isViewFromObject compares by
            // identity.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }
    }
}
