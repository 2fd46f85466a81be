/*
 * Shows a list of PicStorage pictures as fixed-size cells in a horizontal RecyclerView, with an
 * add cell kept as the adapter footer while fewer than mMaxSelect pictures are held. XML
 * attributes are read first and the list is built afterwards, so the drag flag and cell size are
 * known when the adapter is set up. mData is the list handed to ItemDragAdapter, and every add,
 * replace, delete or drag changes it in place, refreshes the adapter and calls onEditFinish.
 * Picking, replacing and deleting all go through ExiuProcessUtil.showMenu, and its callbacks apply
 * the result to the list.
 */
package net.draberex.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.ArrayList;
import java.util.List;

import net.draberex.R;
import net.draberex.component.image.PicStorage;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.component.utils.ExiuGlideUtil;
import net.draberex.component.utils.ExiuProcessUtil;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.component.utils.UIUtil;

/**
 * 类的用途：多个图片选择控件
 */
public class ExiuPicListCtrl extends ExiuBaseCtrlInstance <List<PicStorage>> {

    /**
     * Backing list handed to the adapter and returned by getInputValue; it is only modified in
     * place and never reassigned.
     */
    private List<PicStorage> mData = new ArrayList<>();
    private ItemDragAdapter mAdapter;
    private boolean mIsRadius;
    private boolean mIsShowMark;//第一张显示标志
    private boolean mIsDrag;//是否可拖动位置
    /**
     * Passed to showMenu for every pick; when it is not 0 the add cell asks for only one picture
     * at a time.
     */
    private int mCropType = 11;//裁剪方式
    private int mMaxSelect = 1;//默认

    /**
     * Edge length of each cell in pixels, 75dp unless the picShowSize attribute sets it; the cell
     * width also adds the item's right padding.
     */
    private float mShowSize = ScreenUtil.dp2px(getContext(), 75);
    private String mPicType = "会员";
    private int mPicAddIcon = R.drawable.car_add_icon;

    public ExiuPicListCtrl(Context context) {
        super(context);
        init(null);
    }

    public ExiuPicListCtrl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ExiuPicListCtrl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Attributes are read before initRecyclerView because mIsDrag decides there whether dragging
     * is wired up; with no attributes the field defaults stay.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExiuPicListCtrl);
            mMaxSelect = typedArray.getInt(R.styleable.ExiuPicListCtrl_picListMaxSelect, 1);
            mShowSize = typedArray.getDimension(R.styleable.ExiuPicListCtrl_picShowSize, ScreenUtil.dp2px(getContext(), 75));
            mIsRadius = typedArray.getBoolean(R.styleable.ExiuPicListCtrl_picIsRadius, false);
            mIsShowMark = typedArray.getBoolean(R.styleable.ExiuPicListCtrl_picIsShowMark, false);
            mIsDrag = typedArray.getBoolean(R.styleable.ExiuPicListCtrl_picIsDrag, false);
            mCropType = typedArray.getInt(R.styleable.ExiuPicListCtrl_picCropType, 11);
            if (typedArray.hasValue(R.styleable.ExiuPicListCtrl_picType)) {
                mPicType = typedArray.getString(R.styleable.ExiuPicListCtrl_picType);
            }
            mPicAddIcon = typedArray.getResourceId(R.styleable.ExiuPicListCtrl_picAddIcon, R.drawable.car_add_icon);
            typedArray.recycle();
        }
        initRecyclerView();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        addView(recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        OnItemDragListener listener = new OnItemDragListener() {
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
                holder.itemView.setAlpha(0.8f);
            }

            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
                holder.itemView.setAlpha(1);
                // After a drop the new order is reported and every cell is rebound, so the
                // first-picture mark moves to whichever picture now sits at position 0.
                onEditFinish();
                mAdapter.notifyDataSetChanged();
            }
        };

        mAdapter = new ItemDragAdapter(mData);
        ItemDragAndSwipeCallback mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        // The touch helper is attached in every case, but items only become draggable and report
        // drag events when picIsDrag is true.
        if (mIsDrag) {
            mAdapter.enableDragItem(mItemTouchHelper);
            mAdapter.setOnItemDragListener(listener);
        }
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Tapping a picture opens the menu for that one slot; position is captured at tap
                // time and used later by both callbacks.
                ExiuProcessUtil.showMenu((Activity) getContext(), true, mCropType, 1, mPicType, new ExiuProcessUtil.OnUploadImpl() {
                    @Override
                    public void onDelete() {
                        // Deleting drops the count below the maximum, so the add cell is restored;
                        // initAddIcon adds nothing if it is already there.
                        mData.remove(position);
                        mAdapter.notifyDataSetChanged();
                        onEditFinish();
                        initAddIcon();
                    }

                    @Override
                    public void onUpload(List<PicStorage> selected) {
                        // Only the first returned picture is used, and it takes over the tapped
                        // slot, so the list length stays the same.
                        mData.remove(position);
                        mData.add(position, selected.get(0));
                        mAdapter.notifyDataSetChanged();
                        onEditFinish();
                    }
                });
            }
        });
    }

    @Override
    public List<PicStorage> getInputValue() {
        // Returns the internal list itself, so a caller that edits it changes the control's data
        // without a redraw.
        return mData;
    }

    @Override
    public void setInputValue(List<PicStorage> value) {
        // Contents are copied into the existing list rather than replacing it, because the adapter
        // was built on this list.
        mData.clear();
        if (!CollectionUtil.isEmpty(value)) {
            mData.addAll(value);
        }
        // Example: with a maximum of 3, setting two pictures keeps the add cell and setting three
        // removes it.
        if (mData.size() < mMaxSelect) {
            initAddIcon();
        } else {
            mAdapter.removeAllFooterView();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化添加按钮
     */
    private void initAddIcon() {
        // Guards against a second add cell, since this runs both from setInputValue and after each
        // delete.
        if (mAdapter.getFooterLayoutCount() <= 0) {
            final View inflate = UIUtil.inflate(getContext(), R.layout.ctrl_pic_list_ctrl_item);
            ImageView ivItem = (ImageView) inflate.findViewById(R.id.iv_item);
            ivItem.setImageResource(mPicAddIcon);
            // Sized the same way as the picture cells in convert, so the add cell lines up with
            // them.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) mShowSize + inflate.getPaddingRight(), (int) mShowSize);
            inflate.setLayoutParams(layoutParams);
            inflate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: crop type 0, a maximum of 5 and 2 pictures held asks for up to 3;
                    // any other crop type asks for 1.
                    int maxNum = mCropType != 0 ? 1 : mMaxSelect - mData.size();
                    ExiuProcessUtil.showMenu((Activity) getContext(), false, mCropType, maxNum, mPicType, new ExiuProcessUtil.OnUploadImpl() {
                        @Override
                        public void onUpload(List<PicStorage> selected) {
                            // New pictures are appended, and once the count reaches the maximum
                            // the add cell is taken away.
                            mData.addAll(selected);
                            mAdapter.notifyDataSetChanged();
                            onEditFinish();
                            if (mData.size() >= mMaxSelect) {
                                mAdapter.removeAllFooterView();
                            }
                        }
                    });
                }
            });
            // Footer at index 0, horizontal, matching the horizontal list.
            mAdapter.addFooterView(inflate, 0, LinearLayout.HORIZONTAL);
        }
    }

    /**
     * ItemDragAdapter
     */
    private class ItemDragAdapter extends BaseItemDraggableAdapter<PicStorage, BaseViewHolder> {

        /**
         * Uses the same item layout as the add cell.
         */
        ItemDragAdapter(List data) {
            super(R.layout.ctrl_pic_list_ctrl_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PicStorage item) {
            ImageView ivItem = (ImageView) helper.getView(R.id.iv_item);
            ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
            // The item's own layout params are resized in place on every bind, using the current
            // mShowSize.
            layoutParams.width = (int) mShowSize + helper.itemView.getPaddingRight();
            layoutParams.height = (int) mShowSize;
            // An entry whose index is -1 is drawn as the default add icon with the mark hidden,
            // and no image is loaded for it.
            if (item.getIndex() == -1) {
                ivItem.setImageResource(R.drawable.car_add_icon);
                helper.setVisible(R.id.iv_car_head_bj, false);
            } else {
                // Pictures load through ExiuGlideUtil, rounded when picIsRadius is set and plain
                // otherwise.
                if (mIsRadius) {
                    ExiuGlideUtil.displayRound(ivItem, item, Integer.valueOf(R.drawable.car_invite_img));
                } else {
                    ExiuGlideUtil.display(ivItem, item, Integer.valueOf(R.drawable.car_invite_img));
                }
                // The mark shows only on the cell at layout position 0, and only when
                // picIsShowMark is set.
                helper.setVisible(R.id.iv_car_head_bj, mIsShowMark && helper.getLayoutPosition() == 0);
            }
        }
    }
}
