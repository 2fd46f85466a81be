/*
 * Builds a three-column grid of check boxes, one per child of the given model, inside a layout
 * inflated into this view, then hands itself to the model's display dialog as that dialog's
 * content. Each cell is one third of the screen width less 30dp, and its content gravity follows
 * its column, so the three columns read left, centre and right.
 */
package net.draberex.component;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.draberex.R;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.component.widget.RecyclerViewGridDivider;

public class ExiuLevelOneGridSelectView extends ExiuSelectViewBase {

    public ExiuLevelOneGridSelectView(Context context) {
        super(context);
    }

    public ExiuLevelOneGridSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(final SelectItemModel selectItemModel) {
        m_ItemModel = selectItemModel;
        // Usable width is the screen width minus 30dp, split evenly over three columns; for
        // example, a 1080px screen at density 3 loses 90px, leaving 990px, so each cell is 330px
        // wide.
        int displayW = ScreenUtil.getDisplayW(getContext()) - ScreenUtil.dp2px(getContext(), 30);
        final int dis = displayW / 3;

        inflate(this.getContext(), R.layout.view_level_one_grid_select, this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter draws the model's child list directly, so each child becomes one grid cell
        // bound through convert below.
        BaseQuickAdapter<IExiuSelectView.SelectItemModel, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<IExiuSelectView.SelectItemModel, BaseViewHolder>(R.layout.view_level_one_grid_select_item, selectItemModel.getChildList()) {

            @Override
            protected void convert(BaseViewHolder helper, IExiuSelectView.SelectItemModel item) {
                CheckBox checkBox = helper.getView(R.id.cb_gregorian);

                // Align each cell by its column: left, center, right
                ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
                layoutParams.width = dis;
                // The grid has three spans, so layout position modulo 3 gives the column; position
                // 4 gives 1 and is centred, position 5 gives 2 and is right-aligned.
                if ((helper.getLayoutPosition()) % 3 == 2) {
                    ((LinearLayout) helper.itemView).setGravity(Gravity.RIGHT);
                }
                if ((helper.getLayoutPosition()) % 3 == 1) {
                    ((LinearLayout) helper.itemView).setGravity(Gravity.CENTER);
                }
                if ((helper.getLayoutPosition()) % 3 == 0) {
                    ((LinearLayout) helper.itemView).setGravity(Gravity.LEFT);
                }
                // The check box label is the child's node rendered with toString.
                checkBox.setText(item.getNode().toString());
            }
        };

        recyclerView.setAdapter(baseQuickAdapter);
        // The decoration is built with the same column count of 3 as the layout manager, plus a
        // 20dp value converted to pixels for the current density.
        recyclerView.addItemDecoration(new RecyclerViewGridDivider(3, 0, ScreenUtil.dp2px(getContext(), 20)));

        findViewById(R.id.stv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.stv_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Registration comes last, so the dialog receives a view whose grid, adapter and buttons
        // are already set up.
        selectItemModel.getDisplayDialog().setContentSelectView(this, selectItemModel);
    }
}
