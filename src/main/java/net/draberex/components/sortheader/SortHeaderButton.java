/*
 * A weighted header cell that shows a menu item's title, up and down icons and an indicator line,
 * and acts on a click according to the item's type. Type 1 steps a sort state stored on the item,
 * while types 2 and 3 open a pop-up window whose content view is built by reflection from the
 * item. The owning header supplies the item, the parent layout for the pop-up and a done callback
 * in the constructor, and a selection listener later. A click notifies the selection listener, and
 * the done callback fires for type 1 or a confirmed pop-up dismissal. changeUI switches the title
 * colour, line height and drop-down icon between the selected and normal looks.
 */
package net.draberex.components.sortheader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.R;

import java.lang.reflect.Constructor;

import net.draberex.components.ExiuListSortHeader;

/**
 * 排序标题按钮
 */
public class SortHeaderButton extends LinearLayout {

    private View mParentView;
    private TextView mTitle;
    private TextView mLine;
    private ImageView mUp;
    private ImageView mDown;
    private Drawable mUpSelected;//选中状态up
    private Drawable mUpNormal;//非选中状态Up
    private Drawable mDownSelected;//选中状态down
    private Drawable mDownNormal;//非选中状态down
    private int mNormalColor;//常规颜色
    private int mSelectedColor;//选中颜色
    /**
     * Created on the first pop-up request and reused afterwards, so its content view and filter
     * flag come from that first creation.
     */
    private ExiuPopWindow mPopWindow;//弹出框

    private ExiuListSortHeader.MenuItem mItem;//标题实体
    private ExiuListSortHeader.SortBtSelectedListener mBtSelectedListener;//点击事件
    private ExiuListSortHeader.ISelectDone mDoneListener;//筛选之后点击确定事件

    //添加父布局,显示弹出框时需要
    private View mParentLayout;

    /**
     * Inflates no layout, so every view field stays null; hideLine checks for that.
     */
    public SortHeaderButton(Context context) {
        super(context);
    }

    /**
     * mItem must be set before initView, which reads its node and type. mNormalColor is loaded
     * first because initView ends with changeUI(false, null), which applies that colour to the
     * title.
     */
    public SortHeaderButton(Context context, ExiuListSortHeader.MenuItem menuItem, View parentLayout, ExiuListSortHeader.ISelectDone done) {
        super(context);
        mItem = menuItem;
        mParentLayout = parentLayout;
        mDoneListener = done;
        mNormalColor = getResources().getColor(R.color.sort_header_normal_color);
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's views to this LinearLayout, and
        // the returned view is this button itself.
        mParentView = LayoutInflater.from(getContext()).inflate(R.layout.component_sortheader_bt, this);
        mTitle = (TextView) mParentView.findViewById(R.id.sort_header_bt_title);
        mUp = (ImageView) mParentView.findViewById(R.id.sort_header_img_up);
        mDown = (ImageView) mParentView.findViewById(R.id.sort_header_img_down);
        mLine = (TextView) mParentView.findViewById(R.id.sort_header_line);
        mTitle.setText(mItem.getNode().toString());
        //设置排序按钮比例
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
        setLayoutParams(lp);
        setOnClickListener(onItemClickListener);
        //设置默认样式
        mUpSelected = mUpNormal = getResources().getDrawable(R.drawable.ic_sort_u_normal);
        mDownSelected = mDownNormal = getResources().getDrawable(R.drawable.ic_sort_d_normal);

        // Applies the unselected look; null means no other button needs resetting.
        changeUI(false, null);
    }

    //设置标题
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    //设置选中颜色
    public void setColor(int color) {
        mSelectedColor = color;
        mLine.setBackgroundColor(mSelectedColor);
    }

    //隐藏指示线
    public void hideLine() {
        if (mLine != null) {
            mLine.setVisibility(GONE);
        }
    }

    //设置排序图标
    public void setIndicator(Drawable[] indicator) {
        // Ignored unless exactly two drawables are given. Index 0 becomes the selected up icon and
        // index 1 the selected down icon; the normal icons are not changed.
        if (null == indicator || indicator.length != 2) {
            return;
        }
        mUpSelected = indicator[0];
        mDownSelected = indicator[1];
    }

    //按钮点击事件设置
    public void setSelectedListener(ExiuListSortHeader.SortBtSelectedListener listener) {
        this.mBtSelectedListener = listener;
    }

    //获取按钮实体
    public ExiuListSortHeader.MenuItem getMenuItem() {
        return mItem;
    }

    // 类型: 1 排序, 2 下拉框, 3 全屏筛选
    OnClickListener onItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Types other than 1, 2 and 3 take no action here but still notify the selection
            // listener below.
            switch (mItem.getType()) {
                case 1:
                    doSort(mItem.getSortState());
                    break;

                case 2:
                    showPopWindow(false);
                    break;

                case 3:
                    showPopWindow(true);
                    break;
            }
            // The listener is told after the action, so for type 1 it already sees the updated
            // sort state.
            if (mBtSelectedListener != null) {
                mBtSelectedListener.onSelected(SortHeaderButton.this);
            }
            //如果为排序,点击之后直接回调选择完成
            if (1 == mItem.getType() && null != mDoneListener) {
                mDoneListener.selectDone();
            }
        }
    };

    public void changeUI(boolean isSelected, SortHeaderButton mPreSelectedBT) {

        // The cast requires the line to sit directly inside a RelativeLayout in
        // component_sortheader_bt.
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLine.getLayoutParams();
        //如果是选框则需要进行图标的修改
        if (2 == mItem.getType() || 3 == mItem.getType()) {
            mUp.setVisibility(GONE);
            mDown.setImageDrawable(isSelected ? mDownSelected : mDownNormal);
        }

        if (isSelected) {
            mTitle.setTextColor(mSelectedColor);
            //修改底部线的高度

            lp.height = 10;
            // Heights are in pixels: 10 when selected and 5 otherwise. setLayoutParams is needed
            // for the changed height to take effect.
            mLine.setLayoutParams(lp);
        } else {
            mTitle.setTextColor(mNormalColor);
            //修改底部线的高度
            lp.height = 5;
            mLine.setLayoutParams(lp);
            // This happens only in the unselected branch, where another button took the selection
            // and this button may need its sort state cleared.
            if (null != mPreSelectedBT) {
                resetSortTypeBt(mPreSelectedBT);
            }
        }
    }

    /**
     * 重置 升降序 按钮 图标,值
     */
    private void resetSortTypeBt(SortHeaderButton mPreSelectedBT) {
        //如果选中条件为升降序,且本按钮也为升降序条件
        if (mPreSelectedBT.getMenuItem().getType() == 1
                && mItem.getType() == 1) {
            // The icons, the sort state and the value are reset.
            mUp.setImageResource(R.drawable.ic_sort_u_normal);
            mDown.setImageResource(R.drawable.ic_sort_d_normal);
            // State 0 sends the next click on this button through the -1/0 case of doSort, so
            // sorting starts again at state 1.
            mItem.setSortState(0);
            mItem.setValue("");
        }
    }

    /**
     * Each click steps the item's sort state. State 0 or -1 becomes 1 with value "0" and the up
     * icon highlighted, and state 1 becomes -1 with value "1" and the down icon highlighted. For
     * example, a fresh item at 0 goes to 1, then -1, then 1 again; any other state is left
     * unchanged.
     */
    private void doSort(int state) {
        switch (state) {
            case -1:
            case 0:
                mUp.setImageDrawable(mUpSelected);
                mDown.setImageDrawable(mDownNormal);
                mItem.setSortState(1);
                mItem.setValue("0");
                break;

            case 1:
                mUp.setImageDrawable(mUpNormal);
                mDown.setImageDrawable(mDownSelected);
                mItem.setSortState(-1);
                mItem.setValue("1");
                break;
        }
    }


    private void showPopWindow(boolean isFilter) {
        // The window is built only once, so later calls reuse the first content view and the
        // isFilter value given at creation.
        if (null == mPopWindow) {
            mPopWindow = new ExiuPopWindow(getContext(), getDispalyView(), isFilter);
        }
        mPopWindow.showPopupWindow(mParentLayout, isFilter);
    }

    /**
     * Closes the pop-up only if it exists and is showing. The done callback fires only when
     * isConfirm is true and the window was open, so a repeated dismiss does not fire it again.
     */
    public void dissmissPopWindow(boolean isConfirm) {
        if (null != mPopWindow && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            if (isConfirm) {
                if (null != mDoneListener) {
                    mDoneListener.selectDone();
                }
            }
        }
    }

    /**
     * 获取显示
     */
    private ExiuSortViewBase getDispalyView() {
        // Instantiates the item's display class through its public one-argument Context
        // constructor and then lets it fill itself from the item. On any failure the stack trace
        // is printed and null is returned, but if initView itself throws, the instance already
        // constructed is still returned.
        ExiuSortViewBase viewBase = null;
        try {
            Class clazz = mItem.getDisplayClassName();
            Class<?>[] paramTypes = {Context.class};
            Object[] args = {getContext()};
            Constructor constructor = clazz.getConstructor(paramTypes);
            viewBase = (ExiuSortViewBase) constructor.newInstance(args);
            viewBase.initView(mItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewBase;
    }
}
