/*
 * Shows a horizontal row of images inside a LinearLayout. The row can end in an empty add slot,
 * and it supports per-item markers, long-press reordering and a photo menu for adding, replacing
 * or deleting images. Settings reach the control through a ZImageBuilder's setters or directly
 * through init(). create() then inflates the RecyclerView, builds the adapter around mImageInfos,
 * and attaches the drag helper and photo handler. The adapter, both menus and getImages() all read
 * and change that one list and the isAdded flag, which together mark whether the last entry is the
 * add slot. Photos chosen in ExiuPhotoHandler2 menus go through setImage() and then to the
 * OnSelectedListener.
 */
package com.ixradex.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.draberex.components.ExiuPhotoHandler2;
import net.draberex.components.image.ExiuImgGallery;
import net.draberex.components.image.ImageInfo;
import net.draberex.components.interfaces.PhotoChangeListener2;
import net.draberex.components.utils.CollectionUtil;

/**
 * 封装图片成为一个组件
 * 图片来源分为已有图片和新增图片两种 Path不为null为已有图片
 * 图片显示分为可添加模式和不可添加模式两种
 * After build must call me.init()
 */
public class ZImageCtrl extends LinearLayout {
    private static final String                TAG         = "ZImageCtrl";
    public static final  int                   MARKER_HEAD = 1;//显示一个头像
    public static final  int                   MARKER_CHECK= 2;//显示一个对钩
    private              ZImageBuilder         mBuilder;
    private              BaseActivity          mActivity;
    private              List<ImageInfo>       mImageInfos = new ArrayList<>();
    private              ZImageAdapter         zImageAdapter;
    /**
     * Counts list entries including the add slot. With a limit of 4 the list holds up to three
     * images plus the slot, or four images and no slot.
     */
    private              int                   mLimitNum   = 4;//图片数量上限
    private              boolean               isEditable  = true;//可添加 / 不可添加
    /**
     * 0 shows no marker, and MARKER_HEAD or MARKER_CHECK chooses what bind() draws. Any other
     * value also hides the marker.
     */
    private              int                   mMarker     = 0;//显示一个头像/一个对钩/不显示
    private              boolean               isDragable;//允许拖拽
    private              String                mCropType;//裁剪类型,默认 Portrait
    /**
     * True while the last entry of mImageInfos is the add slot appended by the adapter.
     * getImages() and the click handler both depend on it.
     */
    private              boolean               isAdded;
    private              OnSelectedListener    mOnSelectedListener;
    private              ExiuPhotoHandler2     mPhotoHandler;

    public ZImageCtrl(Context context) {super(context);}

    public ZImageCtrl(Context context, @Nullable AttributeSet attrs) {super(context, attrs);}

    /**
     * Sets every option directly, overriding anything a builder applied, then rebuilds the view. A
     * null marker keeps the current one. removeAllViews() drops the row from an earlier create(),
     * so repeated calls do not stack rows.
     */
    public void init(BaseActivity activity, List<ImageInfo> imageInfos, int limitNum, boolean editable, Integer marker, boolean canDrag, String cropType, OnSelectedListener listener) {
        removeAllViews();
        this.mActivity = activity;
        this.mImageInfos = imageInfos;
        this.mLimitNum = limitNum;
        this.isEditable = editable;
        if (marker != null) this.mMarker = marker;
        this.isDragable = canDrag;
        this.mCropType = cropType;
        this.mOnSelectedListener = listener;
        create();
    }

    public void create() {
        // This fails unless setBuilder() was given a non-null builder. Constructing or building a
        // ZImageBuilder does not call setBuilder().
        if (getBuilder() == null) {
            throw new NullPointerException("Builder is Null !!");
        }
        View mRootView = View.inflate(mActivity, R.layout.zimage_rv, null);
        RecyclerView mRv = mRootView.findViewById(R.id.rvlist);
        // The adapter constructor points the outer mImageInfos at this list and may append the add
        // slot to it, so the caller's list is changed in place.
        zImageAdapter = new ZImageAdapter(mActivity, mImageInfos);
        mRv.setAdapter(zImageAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRv.setLayoutManager(layoutManager);
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(zImageAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mRv);
        addView(mRootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // mPhotoHandler exists only from this point, and both showDefaultMenu() and showAddMenu()
        // use it.
        initPhotoHandler(mCropType);
    }

    public BaseActivity getActivity() {return mActivity;}

    public void setActivity(BaseActivity activity) {mActivity = activity;}

    public ZImageBuilder getBuilder() {return mBuilder;}

    public void setBuilder(ZImageBuilder builder) {mBuilder = builder;}

    public List<ImageInfo> getImageInfos() {return mImageInfos;}

    public void setImageInfos(List<ImageInfo> imageInfos) {this.mImageInfos = imageInfos;}

    public OnSelectedListener getOnSelectedListener() {return mOnSelectedListener;}

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {mOnSelectedListener = onSelectedListener;}

    public int getLimitNum() {return mLimitNum;}

    public void setLimitNum(int limitNum) {this.mLimitNum = limitNum;}

    public boolean isEditable() {return isEditable;}

    public void setEditable(boolean editable) {isEditable = editable;}

    public int getMarker() {return mMarker;}

    public void setMarker(int marker) {this.mMarker = marker;}

    public boolean isDragable() {return isDragable;}

    public void setDragable(boolean dragable) {isDragable = dragable;}

    public String getCropType() {return mCropType;}

    public void setCropType(String cropType) {this.mCropType = cropType;}

    public List<ImageInfo> getImages() {
        // Leaves out the add slot, so [a, b, slot] gives subList(0, 2) = [a, b]. The result is a
        // subList view of mImageInfos, not a copy.
        return isAdded ? mImageInfos.subList(0, getLastPosition()) : mImageInfos;
    }

    /**
     * Holds settings for a ZImageCtrl. build() writes them onto the control but does not inflate
     * any view; init() or create() does that.
     */
    public static class ZImageBuilder{
        private ZImageCtrl mCtrl;
        private BaseActivity     activity;
        private List<ImageInfo>  imageInfos;
        private int              limitNum = 4;
        private boolean          editable = true;
        private int              marker   = 0;
        private boolean          dragable;
        private String           crop     = "Portrait";

        public void setImageInfos(List<ImageInfo> imageInfos) {
            this.imageInfos = imageInfos;
        }

        /**
         * Builder defaults are copied to the control here, at construction. Later builder setters
         * change only the builder's fields until build() applies them to the control.
         */
        public ZImageBuilder(ZImageCtrl ctrl, BaseActivity activity, List<ImageInfo> imageInfos) {
            mCtrl = ctrl;
            mCtrl.setActivity(activity);
            // A null or empty list is replaced on the control with a new ArrayList; any other list is used as given.
            if (CollectionUtil.isEmpty(imageInfos)) {
                mCtrl.setImageInfos(new ArrayList<ImageInfo>());
            } else {
                mCtrl.setImageInfos(imageInfos);
            }
            mCtrl.setLimitNum(limitNum);
            mCtrl.setEditable(editable);
            mCtrl.setMarker(marker);
            mCtrl.setDragable(dragable);
            mCtrl.setCropType(crop);
        }

        /**
         * Returns this builder, not the control.
         */
        public ZImageBuilder getCtrl() {return this;}

        public ZImageBuilder setCtrl(ZImageCtrl ctrl) {
            mCtrl = ctrl;
            return this;
        }

        public ZImageBuilder setLimitNum(int limitNum) {
            this.limitNum = limitNum;
            return this;
        }

        public ZImageBuilder setEditable(boolean editable) {
            this.editable = editable;
            return this;
        }

        public ZImageBuilder setMarker(int marker) {
            this.marker = marker;
            return this;
        }

        public ZImageBuilder setDragable(boolean dragable) {
            this.dragable = dragable;
            return this;
        }

        public ZImageBuilder setCrop(String crop) {
            this.crop = crop;
            return this;
        }

        /**
         * Replaces the control's list only when setImageInfos() received a non-null list. Every
         * other field is copied each time, so any setting left unchanged writes its default again.
         */
        public ZImageCtrl build() {
            if (imageInfos != null) mCtrl.setImageInfos(imageInfos);
            mCtrl.setLimitNum(limitNum);
            mCtrl.setEditable(editable);
            mCtrl.setMarker(marker);
            mCtrl.setDragable(dragable);
            mCtrl.setCropType(crop);
            return mCtrl;
        }
    }

    /**
     * Works directly on the outer mImageInfos, so each position it uses is also an index into the
     * list that getImages() and the menus see.
     */
    private class ZImageAdapter extends RecyclerView.Adapter<ZImageAdapter.SelectedPicViewHolder> implements ItemTouchHelperAdapter {
        private BaseActivity mActivity;

        private ZImageAdapter(BaseActivity context, List<ImageInfo> imageInfos) {
            mActivity = context;
            mImageInfos = imageInfos;
            initImages();
            notifyDataSetChanged();
        }

        private void initImages() {
            // Appends the add slot only when there is room and the control is editable. A limit of
            // 4 with four images, or a read-only control, leaves isAdded false and shows no slot.
            if (getItemCount() < mLimitNum && isEditable) {
                mImageInfos.add(new ImageInfo());
                isAdded = true;
            } else {
                isAdded = false;
            }
            notifyDataSetChanged();
        }

        private void setImage(int position, ImageInfo imageInfo) {
            mImageInfos.set(position, imageInfo);
            notifyItemChanged(position);
            // Filling the last entry once the list has reached mLimitNum leaves no slot. With a
            // limit of 4, setImage(3, d) on [a, b, c, slot] gives four images and isAdded false.
            if (isAdded && position == getLastPosition() && mImageInfos.size() == mLimitNum) {
                isAdded = false;
            }
            // Filling the last entry below the limit appends a new slot, so [a, b, slot] becomes
            // [a, b, c, slot] after setImage(2, c). Replacing an image at an earlier position
            // appends nothing.
            if (position == getLastPosition() && getItemCount() < mLimitNum && isEditable) {
                mImageInfos.add(new ImageInfo());
                isAdded = true;
                notifyDataSetChanged();
            }
        }

        public void deleteImage(int position) {
            mImageInfos.remove(position);
            // A slot is appended only if the list is now empty or its last entry has a non-null
            // getPicPath(). Deleting index 1 from a full [a, b, c, d] gives [a, c, d, slot], while
            // deleting index 0 from [a, b, slot] gives [b, slot].
            if (getItemCount() < mLimitNum && isEditable && (mImageInfos.isEmpty() || mImageInfos.get(getLastPosition()).getPicPath() != null)) {
                mImageInfos.add(new ImageInfo());
            }
            // isAdded becomes true after every delete, whether or not a slot was appended.
            isAdded = true;
            // A full refresh rebinds every holder, so the positions captured by the click
            // listeners match the shifted list.
            notifyDataSetChanged();
        }

        @Override
        public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SelectedPicViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.zimage_rv_item, parent, false));
        }

        @Override
        public void onBindViewHolder(SelectedPicViewHolder holder, final int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return mImageInfos.size();
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // The last position is never dragged. While the add slot is present or the list holds
            // mLimitNum items, nothing is dropped onto the last position either.
            if (fromPosition == getLastPosition() || ((isAdded || mLimitNum == mImageInfos.size()) && toPosition == getLastPosition())) {
                return;
            }
            // Swaps only the two entries. The full refresh then rebinds the holders so their
            // captured positions follow the new order.
            Collections.swap(mImageInfos, fromPosition, toPosition);
            notifyDataSetChanged();
        }

        @Override
        public void onItemDismiss(int position) {
        }

        public class SelectedPicViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout item_root;
            private ImageView      iv_img;
            private ImageView      iv_marker;

            private SelectedPicViewHolder(View itemView) {
                super(itemView);
                item_root = itemView.findViewById(R.id.item_root);
                iv_img = itemView.findViewById(R.id.iv_img);
                iv_marker = itemView.findViewById(R.id.iv_marker);
            }

            private void bind(final int position) {
                ImageInfo item = mImageInfos.get(position);
                Glide.with(mActivity).load(mImageInfos.get(position).getPicPath()).into(iv_img);
                // The head marker appears only on the first item, using its getHeadRes(). The
                // check marker appears on every item, the add slot included, using getCheckRes().
                if (mMarker != 0) {
                    if (mMarker == MARKER_HEAD) {//head
                        if (position == 0) {
                            iv_marker.setVisibility(VISIBLE);
                            iv_marker.setImageResource(item.getHeadRes());
                        } else {
                            iv_marker.setVisibility(GONE);
                        }
                    } else if (mMarker == MARKER_CHECK) {//check
                        iv_marker.setVisibility(VISIBLE);
                        iv_marker.setImageResource(item.getCheckRes());
                    } else {
                        iv_marker.setVisibility(GONE);
                    }
                } else {
                    //none
                    iv_marker.setVisibility(GONE);
                }
                // position is fixed when the view is bound. It stays current because every list
                // change in this adapter ends in a notify call that rebinds.
                item_root.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isEditable) {//可编辑
                            // The add slot opens a menu without delete, and any other item opens
                            // the menu with delete. Read-only controls open a gallery of the whole
                            // list, starting at the tapped item.
                            if (isAdded && position == getLastPosition()) {
                                showAddMenu(position);
                            } else {
                                showDefaultMenu(position);
                            }
                        } else {
                            new ExiuImgGallery().show(mActivity, mImageInfos, position);
                        }
                    }
                });
            }
        }
    }

    private int getLastPosition() {
        return mImageInfos.size() - 1;
    }

    private class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
        /**
         * Writes the outer zImageAdapter field, which create() has already set to this same
         * adapter.
         */
        private ItemTouchHelperCallback(ZImageAdapter ZImageAdapter) {
            zImageAdapter = ZImageAdapter;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Items can be dragged in all four directions. Swipe flags are zero, so swiping never
            // triggers onSwiped or onItemDismiss.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            zImageAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Long-press drag follows the current isDragable value, so setDragable() also affects
            // a control that is already created.
            return isDragable;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return super.isItemViewSwipeEnabled();
        }
    }

    /**
     * Lets the drag callback reach list moves through onItemMove(); ZImageAdapter implements it.
     */
    interface ItemTouchHelperAdapter {
        void onItemMove(int fromPosition, int toPosition);
        void onItemDismiss(int position);
    }

    private void initPhotoHandler(String cropType) {
        mPhotoHandler = new ExiuPhotoHandler2(mActivity);
        // The crop type is applied only here. A later setCropType() or build() reaches the handler
        // only if create() runs again.
        mPhotoHandler.setType(cropType);
    }

    /**
     * Used for existing images. A new photo replaces the one at position and is passed to
     * mOnSelectedListener if one is set, and delete goes through deleteImage().
     */
    private void showDefaultMenu(final int position) {
        mPhotoHandler.showMenu(new PhotoChangeListener2() {
            @Override
            public void onPhotoChange(ImageInfo info) {
                KLog.e("showDefaultMenu onPhotoChange");
                zImageAdapter.setImage(position, info);
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelected(info);
                }
            }
        }, new ExiuPhotoHandler2.PhotoClickDialogListener() {
            @Override
            public void onDelete() {
                KLog.e("showDefaultMenu onDelete position = " + position);
                zImageAdapter.deleteImage(position);
            }
        });
    }

    /**
     * Used for the add slot. The chosen photo fills the slot through setImage(), which may append
     * a new slot, and no delete listener is passed.
     */
    private void showAddMenu(final int position) {
        mPhotoHandler.showMenu(new PhotoChangeListener2() {
            @Override
            public void onPhotoChange(ImageInfo info) {
                KLog.e("showAddMenu onPhotoChange");
                zImageAdapter.setImage(position, info);
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelected(info);
                }
            }
        }, null);
    }

    /**
     * Receives each photo chosen from either menu, after it has been placed in the list.
     */
    public interface OnSelectedListener{
        void onSelected(ImageInfo info);
    }
}
