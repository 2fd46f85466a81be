/*
 * Drawer panel for one level of a selection tree. It reuses the list view's setup, then sizes
 * itself by node level, registers itself with the shared dialog as that level's slide view, and
 * opens as a right-side drawer instead of replacing the dialog content. Check-all and clear
 * buttons appear only for multi-select models.
 */
package net.draberex.component;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import net.draberex.R;

/**
 * 功能描述：侧滑panle
 **/
public class ExiuSlideSelectView extends ExiuListSelectView {
    public ExiuSlideSelectView(Context context) {
        super(context);
    }

    public ExiuSlideSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void displayView() {
        // initView must have run first, so that m_ItemModel and its dialog are set.
        m_ItemModel.getDisplayDialog().openDrawer(ExiuSlideSelectView.this);
    }

    @Override
    public void initView(SelectItemModel mSelectItemModel) {
        super.initView(mSelectItemModel);
        int width = getDrawerLayoutWidth(mSelectItemModel.getNodeLevel());
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(
                width, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.RIGHT;
        setLayoutParams(params);
        setBackgroundColor(Color.WHITE);
        View checkLayout = mParentView.findViewById(R.id.check_layout);
        checkLayout.setVisibility(m_ItemModel.isMulti() ? VISIBLE : GONE);

        mParentView.findViewById(R.id.check_all_bt).setOnClickListener(onClickListener);
        mParentView.findViewById(R.id.cancle_all_bt).setOnClickListener(onClickListener);
    }

    @Override
    protected void setContent() {
        m_ItemModel.getDisplayDialog().addSlideView(ExiuSlideSelectView.this, m_ItemModel.getNodeLevel());
    }

    private int getDrawerLayoutWidth(int level) {
        WindowManager manager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        //获取屏幕宽度
        int screenWidth = manager.getDefaultDisplay().getWidth();
        // Each level is a third of the screen narrower, using integer division: on a 1080-pixel
        // screen level 0 is 1080 wide, level 1 is 720, level 2 is 360 and level 3 is zero.
        return screenWidth - (screenWidth / 3) * level;
    }

    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.check_all_bt) {
                m_ItemModel.checkAll();
            } else if (v.getId() == R.id.cancle_all_bt) {
                m_ItemModel.clearSelectList();
            }
            // Runs after either button changes the selection, so the list shows the new state.
            refreshView(null);
        }
    };
}
