/*
 * Wraps a TabLayout with left and right arrow images, rebuilding its tabs from a list of
 * TabItemModel and drawing a badge on each tab view. setData replaces the tabs and then calls
 * updateCtrl, which reads the stored list by tab position, so the list must be at least as long as
 * the tab count. setTabMode in scrollable mode measures the strip against the screen width, and a
 * scroll listener keeps the arrows' visibility in step with the scroll offset. Text colors reach
 * the TabLayout only through setAttribute.
 */
package net.draberex.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixradex.R;

import java.util.List;

import net.draberex.components.tab.BadgeUtil;
import net.draberex.components.tab.TabItemModel;
import net.draberex.components.utils.ScreenUtil;

public class TabCtrl extends FrameLayout {
    /**
     * Keys for setAttribute; only the two text-color keys have a case there, so the font and
     * background keys change nothing.
     */
    public final static int ExiuTabControlSelectTextColor = 1;
    public final static int ExiuTabControlNormalTextColor = 2;
    public final static int ExiuTabControlTextFont = 3;
    public final static int ExiuTabControlBackground = 4;
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * constructor's context when init inflates with this.
     */
    private LayoutInflater inflater = LayoutInflater.from(getContext());
    private List<TabItemModel> datas;
    private TabLayout tab;
    private ImageView right;
    private ImageView left;

    public TabCtrl(Context context) {
        super(context);
        init(null, 0);
    }

    public TabCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TabCtrl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Zero means "not yet set", so a color whose int value is 0 can never be applied.
     */
    private int selectTextColor = 0;
    private int normalTextColor = 0;

    private void init(AttributeSet attrs, int defStyle) {
        // Inflating with this as the root attaches the layout to this FrameLayout, which is why
        // the arrows and tab strip are found on the returned view.
        View view = inflater.inflate(R.layout.tabctrl, this);
        right = (ImageView) view.findViewById(R.id.right);
        left = (ImageView) view.findViewById(R.id.left);
        tab = (TabLayout) view.findViewById(R.id.tab1);
        // Both arrows start hidden; only setTabMode with MODE_SCROLLABLE can show them.
        left.setVisibility(GONE);
        right.setVisibility(GONE);
    }

    public void setAttribute(int what, Object obj) {
        switch (what) {
            // Falls through on purpose so that setting either color retries applying the pair.
            case ExiuTabControlNormalTextColor:
                normalTextColor = (int) obj;
            case ExiuTabControlSelectTextColor:
                if (what == ExiuTabControlSelectTextColor) {
                    selectTextColor = (int) obj;
                }
                // colors are applied only once both have been set
                if (normalTextColor == 0 || selectTextColor == 0) {
                    return;
                }
                tab.setTabTextColors(normalTextColor, selectTextColor);
                break;
        }
    }

    public void setData(List<TabItemModel> models) {
        this.datas = models;
        // Old tabs are removed first, so calling this again replaces the tabs rather than
        // appending to them.
        tab.removeAllTabs();
        for (TabItemModel item : this.datas) {
            TabLayout.Tab myTab = tab.newTab().setText(item.getText()).setIcon(item.getImg());
            tab.addTab(myTab);
        }
        updateCtrl();
    }

    /**
     * Empty text and null icons leave the tab's current value in place. The badge goes to the
     * child view at the same index inside the TabLayout's first child, the strip that holds the
     * tab views. A dot badge takes precedence over a count, and a count of zero or less hides the
     * badge.
     */
    public void updateCtrl() {
        for (int i = 0; i < tab.getTabCount(); i++) {
            TabLayout.Tab myTab = tab.getTabAt(i);
            TabItemModel model = this.datas.get(i);
            if (!TextUtils.isEmpty(model.getText())) {
                myTab.setText(model.getText());
            }
            if (model.getImg() != null) {
                myTab.setIcon(model.getImg());
            }
            View v = ((ViewGroup) tab.getChildAt(0)).getChildAt(i);
            if (model.isShowIcon()) {
                BadgeUtil.showIcon(v);
            } else if (model.getMessageCount() > 0) {
                BadgeUtil.showCount(v, model.getMessageCount());
            } else {
                BadgeUtil.hide(v);
            }
        }
    }

    @SuppressLint("NewApi")
    public void setTabMode(int tabMode) {
        tab.setTabMode(tabMode);
        if (tabMode == TabLayout.MODE_SCROLLABLE) {
            // Passing 0 for both specs is MeasureSpec.UNSPECIFIED, so the measured width is the
            // full width of all tabs. For example, a 1500px strip on a 1080px screen gives an
            // offset of 420, and the right arrow is shown.
            tab.measure(0, 0);
            int tabW = tab.getMeasuredWidth();
            int screenW = ScreenUtil.getDisplayW(getContext());
            int offset = tabW - screenW;
            if (offset > 0) {
                right.setVisibility(VISIBLE);
            }
            right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getTabAt returns null past either end, so pressing an arrow at the first or
                    // last tab does nothing.
                    int index = tab.getSelectedTabPosition() + 1;
                    TabLayout.Tab next = tab.getTabAt(index);
                    if (next != null) {
                        next.select();
                    }
                }
            });
            left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = tab.getSelectedTabPosition() - 1;
                    TabLayout.Tab previous = tab.getTabAt(index);
                    if (previous != null) {
                        previous.select();
                    }
                }
            });
            tab.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    float x = tab.getX();
                    int mWidth=tab.getWidth();
                    ViewGroup view=(ViewGroup)tab.getChildAt(0);
                    int leftWidth=view.getChildAt(0).getWidth();
                    // The right arrow shows while the scroll offset plus the visible width and the
                    // last tab's width is still less than the strip width plus this view's x,
                    // meaning at least the last tab is still off screen. The left arrow shows once
                    // the scroll passes the first tab's width plus x.
                    int rightWidth=view.getChildAt(datas.size()-1).getWidth();
                    right.setVisibility(scrollX+mWidth+rightWidth<view.getWidth()+x?VISIBLE:GONE);
                    left.setVisibility(scrollX>leftWidth+x?VISIBLE:GONE);
                }
            });
        }
    }

    public void setupWithViewPager(ViewPager pager) {
        tab.setupWithViewPager(pager);
    }
}
