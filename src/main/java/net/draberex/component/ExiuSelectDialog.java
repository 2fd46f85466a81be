/*
 * Dialog that hosts a select view inside a drawer layout, under a header that either only goes
 * back (single choice) or also confirms (multiple choice). Further levels are added as slide views
 * keyed by an integer node and opened as drawers. Closing a level closes every deeper one, and a
 * closed drawer is removed from both the layout and the node map. Drawer opening and closing is
 * posted on a Handler with a 10 ms delay.
 */
package net.draberex.component;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.draberex.R;
import net.draberex.components.sdk.view.Header;
import net.draberex.component.header.TitleHeader;
import net.draberex.components.ExiuDrawerLayout;

/**
 * 类的用途：多选控件
 */
@SuppressLint({"UseSparseArrays", "InflateParams"})
public class ExiuSelectDialog extends Dialog {
    private Map<Integer, ExiuSlideSelectView> mNodeViewMap = new HashMap<>();
    private ExiuDrawerLayout mDrawerLayout;
    private TitleHeader mHeader;
    private ExiuSelectViewBase selectView;
    // Compared against the sex argument of the three-argument setContentSelectView; any value
    // other than TYPE_SEX picks the blood layout.
    public static int TYPE_SEX = 0;
    public static int BLOOD_SEX = 1;
    public ExiuSelectDialog(Context context) {
        super(context);
    }

    public ExiuSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public void setContentSelectView(ExiuSelectViewBase view, IExiuSelectView.SelectItemModel selectModel) {
        View parentView = LayoutInflater.from(getContext()).inflate(R.layout.component_exiuselectdialog, null);
        mHeader = (TitleHeader) parentView.findViewById(R.id.header_layout);
        mDrawerLayout = (ExiuDrawerLayout) parentView.findViewById(R.id.content_layout);
        // A scrim color of zero means open drawers do not dim the content behind them.
        mDrawerLayout.setScrimColor(0);
        selectView = view;
        //initHeader
        if (!selectModel.isMulti()) {
            // Single choice gets header type 0 with a title only; multiple choice gets type 1 with
            // a right-hand confirm text, which falls back to the built-in default when the model
            // gives none.
            mHeader.setType(0).setTitle(selectModel.getHeadTitle());
        } else {
            if (TextUtils.isEmpty(selectModel.getConfimBtText())) {
                mHeader.setType(1).setTitle(selectModel.getHeadTitle()).setRightText("确定");
            } else {
                mHeader.setType(1).setTitle(selectModel.getHeadTitle()).setRightText(selectModel.getConfimBtText());
            }
        }
        mHeader.setHeaderClickListener(headerClickListener);
        if (selectModel.getHeaderColor() != null) {
            mHeader.setBackgroundColor(selectModel.getHeaderColor());
        }
        // Clearing the layout and map lets the dialog be reused, and the view is detached from any
        // earlier parent because Android lets a view have only one parent.
        mDrawerLayout.removeAllViews();
        mNodeViewMap.clear();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mDrawerLayout.addView(view);
        mDrawerLayout.setDrawerListener(drawerListener);
        setContentView(parentView);
    }

    //性别或血型View
    public void setContentSelectView(ExiuSelectViewBase view, IExiuSelectView.SelectItemModel selectModel, int sex) {
        // Only swaps in a fixed layout; the view and model arguments are not used, and the header,
        // drawer and node map are left as they were.
        View parentView;
        if (sex == TYPE_SEX) {
            //性别选择
            parentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_spinner_sexview, null);
        } else {
            //血型选择
            parentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_spinner_bloodview, null);
        }
        setContentView(parentView);
    }


    public void addSlideView(ExiuSlideSelectView v, int node) {
        // One view per node: adding to a node that already has a view is ignored.
        if (null == mNodeViewMap.get(node)) {
            mDrawerLayout.addView(v);
            mNodeViewMap.put(node, v);
        }
    }

    public ExiuSlideSelectView getSlideViewByNode(int node) {
        return mNodeViewMap.get(node);
    }

    //关闭比当前层级更深的抽屉
    public void closeUnnecessaryDrawers(final int node) {
        // Example: with views at nodes 0, 1 and 2, calling this with node 0 closes 1 and 2. The
        // view is looked up again when the delayed task runs.
        Set<Integer> levels = mNodeViewMap.keySet();
        for (final Integer level : levels) {
            if (level >= node + 1) {
                if (null != mNodeViewMap.get(level)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDrawerLayout.closeDrawer(mNodeViewMap.get(level));
                        }
                    }, 10);
                }
            }
        }
    }

    public void openDrawer(final ExiuSlideSelectView v) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mDrawerLayout.openDrawer(v);
            }
        }, 10);
    }

    DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            // The closed drawer leaves the layout, and every map entry pointing at it is dropped
            // through the iterator so the key set is not changed under the loop.
            mDrawerLayout.removeView(drawerView);
            Iterator<Integer> iterator = mNodeViewMap.keySet().iterator();
            while (iterator.hasNext()) {
                Integer key = iterator.next();
                View selectedView = mNodeViewMap.get(key);
                if (selectedView == drawerView) {
                    iterator.remove();
                }
            }
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    };
    private Header.HeaderClickListener headerClickListener = new Header.HeaderClickImpl() {
        @Override
        public void clickBack() {
            dismiss();
        }

        @Override
        public void clickRight() {
            // Confirm hands closing to the select view with true, while back simply dismisses the
            // dialog.
            selectView.dismissDialog(true);
        }
    };
}
