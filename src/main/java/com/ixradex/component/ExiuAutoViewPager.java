/*
 * Shows a list of stored pictures as an endlessly looping, auto-advancing image carousel, with a
 * row of dot indicators in its bottom-right corner. The constructor builds the container and pager
 * through getView. setData then loads the pictures, rebuilds the dots, installs the adapter and
 * starts the timer. Page positions run over a huge range and are mapped to pictures by the
 * remainder of dividing by the list size; the adapter and the page listener both do this. One
 * handler and one runnable are shared, so the slide timer is started or stopped from setData and
 * from window attach and detach.
 */
package com.ixradex.component;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixradex.ExiuApplication;
import com.ixradex.R;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.component.utils.ExiuGlideUtil;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.ScreenUtil;

public class ExiuAutoViewPager implements MyViewHolder<List<PicStorage>> {

    /**
     * Milliseconds between automatic page advances; each run of RunnableTask reposts itself with
     * this delay.
     */
    private final static long DELAYED_TIME = 4000;

    /**
     * Receives the picture index (0 to size-1), not the pager position, when a page image is
     * tapped.
     */
    public interface OnClickEixuAutoPagerListener {

        void onClick(int index);
    }

    private List<PicStorage> data;
    private ViewPager viewPager;
    /**
     * Holds one dot view per picture when there are two or more; onPageSelected indexes into it,
     * so its order matches data.
     */
    private List<View> viewList = new ArrayList<>();
    private RelativeLayout relativeLayout;
    private LinearLayout indicatorLayout;
    private Handler handler = new Handler();
    private RunnableTask runnableTask = new RunnableTask();
    private OnClickEixuAutoPagerListener autoPagerListener;

    public ExiuAutoViewPager() {
        getView();
    }

    @Override
    public View getView() {
        relativeLayout = new RelativeLayout(ExiuApplication.getInstance());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(layoutParams);

        viewPager = new ViewPager(ExiuApplication.getInstance());
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.addView(viewPager, rlParams);
        // Ties the timer to window visibility: attaching restarts sliding when there is more than
        // one picture, and detaching removes pending runs so no page changes are posted while the
        // view is off screen.
        relativeLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (data != null && data.size() > 1) {
                    runnableTask.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(runnableTask);
            }
        });
        return relativeLayout;
    }

    public void setData(List<PicStorage> data) {
        setData(data, 0, null, null);
    }

    @Override
    public void setData(List<PicStorage> data, int position, View convertView, ViewGroup parent) {
        // Null or empty input is ignored, and the previous pictures, dots and timer stay as they
        // were.
        if (data == null || data.isEmpty()) {
            return;
        }
        this.data = data;
        // Drops the old dot row so that repeated setData calls do not stack indicator rows on top
        // of each other.
        if (indicatorLayout != null) {
            relativeLayout.removeView(indicatorLayout);
        }
        LinearLayout linearLayout = new LinearLayout(ExiuApplication.getInstance());
        indicatorLayout = linearLayout;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeLayout.addView(linearLayout, params);
        viewList.clear();
        // The size check means no dots are made for a single picture; the empty row is still added
        // to the layout.
        for (int i = 0; i < data.size() && data.size() > 1; i++) {
            View view = new View(ExiuApplication.getInstance());
            if (i == 0) {
                view.setBackgroundResource(R.drawable.side_hover);
            } else {
                view.setBackgroundResource(R.drawable.slide);
            }
            // Each dot is a 6dp square with 6dp of space to its right and below, converted to
            // pixels for the current screen.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(ExiuApplication.getInstance(), 6),
                    ScreenUtil.dp2px(ExiuApplication.getInstance(), 6));
            layoutParams.setMargins(0, 0, ScreenUtil.dp2px(ExiuApplication.getInstance(), 6), ScreenUtil.dp2px(ExiuApplication.getInstance(), 6));
            linearLayout.addView(view, layoutParams);
            viewList.add(view);
        }

        viewPager.setAdapter(new MyAdapter());
        // Starts deep inside the huge range so the user can also swipe backwards; the start is a
        // multiple of the size, so it maps to picture 0. For example, 3 pictures start at position
        // 3000, and 3000 % 3 = 0.
        viewPager.setCurrentItem(data.size() * 1000);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Uses the same remainder mapping as the adapter; with one picture viewList is
                // empty and the loop does nothing.
                int index = position % data.size();
                for (int i = 0; i < viewList.size(); i++) {
                    if (i == index) {
                        viewList.get(index).setBackgroundResource(R.drawable.side_hover);
                    } else {
                        viewList.get(i).setBackgroundResource(R.drawable.slide);
                    }
                }
            }
        });
        // With a single picture an advance would only redraw the same image, so any pending
        // advance is removed instead.
        if (data.size() > 1) {
            runnableTask.start();
        } else {
            handler.removeCallbacks(runnableTask);
        }

    }

    public View getRootView() {
        return relativeLayout;
    }

    public OnClickEixuAutoPagerListener getAutoPagerListener() {
        return autoPagerListener;
    }

    public void setAutoPagerListener(OnClickEixuAutoPagerListener autoPagerListener) {
        this.autoPagerListener = autoPagerListener;
    }

    private class RunnableTask implements Runnable {
        @Override
        public void run() {
            // Moves one position forward; because getCount is huge, the end is not reached in
            // normal use.
            int position = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(position);
            // Removing before posting keeps exactly one pending run, even if start was called in
            // between.
            handler.removeCallbacks(this);
            handler.postDelayed(this, DELAYED_TIME);
        }

        /**
         * Calling start again restarts the delay rather than queueing a second run.
         */
        public void start() {
            handler.removeCallbacks(this);
            handler.postDelayed(this, DELAYED_TIME);
        }
    }

    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Gives an effectively endless count; the real picture is picked by position %
            // data.size() in instantiateItem.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // For example, with 3 pictures, position 3001 shows picture 1.
            final int index = position % data.size();
            ImageView imageView = new ImageView(ExiuApplication.getInstance());
            ExiuGlideUtil.display(imageView, data.get(index), R.drawable.exiu_default_3_1);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The listener is read when the page is built, so pages created before
            // setAutoPagerListener have no click handler until they are recreated.
            if (getAutoPagerListener() != null) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getAutoPagerListener().onClick(index);
                    }
                });
            }
            container.addView(imageView);
            return imageView;
        }
    }


}
