/*
 * Shows a horizontal strip of image thumbnails in a RecyclerView and lets the user add, replace,
 * delete, reorder and preview them, keeping an empty ImageInfo as a trailing add slot while there
 * is room. init must run first: it binds the activity, list and upload listener, builds the
 * adapter and drag helper, and sets up the photo handler. A tap in edit mode records the tapped
 * index in mPosition and opens the handler's menu; the imageDone and imageDelete overrides then
 * apply their result to that same index. The isAdded flag tells whether the list currently ends
 * with the add slot; the adapter, the click handler, the drag rule and getImages all read it.
 */
package net.draberex.components;

import android.app.Activity;
import android.content.Context;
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
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.draberex.components.image.ExiuImgGallery;
import net.draberex.components.image.ImageInfo;

/**
 * <p> 缩略图列表加载，包括添加图片，删除图片，图片拖动，图片查看 </p>
 */
@SuppressWarnings("ALL")
public class ExiuPicListCtrl extends ExiuProcessBase {

    /**
     * MARKER_HEAD is 1 and MARKER_CHECK is 1 * 1 << 1 = 2, so the two values are distinct bits; a
     * marker of 0 means no marker is shown.
     */
    public static final int MARKER_HEAD = 1;
    public static final int MARKER_CHECK = 1 * MARKER_HEAD << 1;
    private static final String TAG = "ExiuPicListCtrl";

    private ZImageAdapter zImageAdapter;
    /**
     * Shared with ZImageAdapter, which adds and removes the add slot in this same list, so the
     * list handed to init is changed in place.
     */
    private List<ImageInfo> mImageInfos = new ArrayList<>();
    /**
     * Upper bound on list entries, counting the add slot. With the default 4, the list holds three
     * pictures plus the slot, or four pictures with no slot.
     */
    private int mLimitNum = 4;
    /**
     * True while the last entry is the empty add slot; getImages, the click handler and onItemMove
     * all rely on it.
     */
    private boolean isAdded;
    private boolean isEditable = true;
    private boolean isDragable;
    private int mMarker = 0;
    /**
     * Index of the item last tapped in edit mode; imageDone and imageDelete apply their result at
     * this index.
     */
    private int mPosition;
    /**
     * Handed to the photo handler only once, inside init, so setCropType takes effect only if it
     * is called before init.
     */
    private String mCropType = "Portrait";

    public ExiuPicListCtrl(Context context) {
        super(context);
    }

    public ExiuPicListCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    /**
     * 初始化插件
     * @param activity 上下文
     * @param imageInfos 图片列表
     * @param listener 上传回调
     */
    public void init(Activity activity, List<ImageInfo> imageInfos, OnUploadListener listener) {
        this.mActivity = activity;
        this.mImageInfos = imageInfos;
        this.mOnUploadListener = listener;
        // mProcessBase points at this control for now; initPhotoHandler replaces it at the end of
        // init.
        this.mProcessBase = this;

        // The RecyclerView layout is inflated on its own and then appended as a child with full
        // width and wrapped height.
        View mRootView = View.inflate(mActivity, R.layout.zimage_rv, null);
        RecyclerView mRv = (RecyclerView) mRootView.findViewById(R.id.rvlist);
        // Building the adapter already appends the add slot when editable and under the limit, so
        // setEditable and setLimitNum must be called before init to affect that first decision.
        zImageAdapter = new ZImageAdapter(mActivity, mImageInfos);
        mRv.setAdapter(zImageAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRv.setLayoutManager(layoutManager);

        // The drag helper forwards moves to the adapter's onItemMove; whether a long press starts
        // a drag is read from isDragable each time.
        ItemTouchHelperCallback callback = new ItemTouchHelperCallback(zImageAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mRv);

        this.addView(mRootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));

        initPhotoHandler(mCropType);
    }

    /* *******************     Get     **************************************************************** */

    public Activity getActivity() {
        return mActivity;
    }

    /* *******************     Set     **************************************************************** */

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Only swaps the reference, which the adapter also reads; no add slot is appended and no
     * refresh is requested here.
     */
    public void setImageInfos(List<ImageInfo> imageInfos) {
        this.mImageInfos = imageInfos;
    }

    public void setLimitNum(int limitNum) {
        this.mLimitNum = limitNum;
    }

    public boolean isEditable() {
        return isEditable;
    }

    /*
     * 可编辑模式：展示清晰的选择头像图标;点击可添加，查看大图，删除图片<br>
     * 不可编辑模式：点击查看大图<br>
     * */
    @Override
    public void setEditable(boolean editable) {
        // Tap handling reads this flag at click time, but the add slot is only added or withheld
        // when the adapter is built or when an image is set or deleted.
        isEditable = editable;
    }

    public int getMarker() {
        return mMarker;
    }

    /**
     * @param marker 标记类型：MARKER_HEAD：头像(本质：默认选择第一张图)，MARKER_CHECK：选择图标
     */
    public void setMarker(int marker) {
        this.mMarker = marker;
    }

    /**
     * @param dragable 是否可拖动图片
     */
    public void setDragable(boolean dragable) {
        isDragable = dragable;
    }


    /**
     * @param cropType 裁剪类型
     */
    public void setCropType(String cropType) {
        mCropType = cropType;
    }

    /**
     * @return 获取已添加的图片List
     */
    public List<ImageInfo> getImages() {
        // When the list ends with the add slot, the slot is left out: for [a, b, +] of size 3,
        // subList(0, 2) gives [a, b]. The result is a view backed by the shared list, not a copy.
        return isAdded ? mImageInfos.subList(0, getLastPosition()) : mImageInfos;
    }


    /* *******************     Private     **************************************************************** */

    private int getLastPosition() {
        return mImageInfos.size() - 1;
    }

    /**
     * <p> 初始化图片处理 </p>
     */
    private void initPhotoHandler(String cropType) {
        // A separate ExiuProcessBase instance does the menu and image work, replacing the value
        // assigned in init.
        mProcessBase = new ExiuProcessBase(mActivity);
        mProcessBase.init(mActivity, cropType);
    }

    /**
     * <p> 展示图片删除 </p>
     */
    private void showDefaultMenu() {
        // Passes true here and false in showAddMenu to pick which menu the handler shows.
        mProcessBase.showMenu(this, true);
    }

    /* *******************     Controller: 调起相机相关     **************************************************** */

    /**
     * <p> 展示图片添加 </p>
     */
    private void showAddMenu() {
        mProcessBase.showMenu(this, false);
    }

    @Override
    protected void imageDone(ImageInfo imageInfo) {
        super.imageDone(imageInfo);
        // Runs the base handling first, then stores the result at mPosition; filling the add slot
        // may append a new slot.
        zImageAdapter.setImage(mPosition, imageInfo);
    }

    @Override
    protected void imageDelete() {
        KLog.e("=====  imageDelete" +mPosition);
        super.imageDelete();
        // Runs the base handling first, then removes the entry at the index recorded by the last
        // tap.
        zImageAdapter.deleteImage(mPosition);
    }

    /* *******************     UI Component:图片展示     **************************************************** */


    /**
     * <p> 加载列表，支持图片展示，添加，拖动，大图预览
     * <p> {@code @see} <ul>{@linkplain ZImageAdapter}<br></ul>
     * <p> {@code @see} <ul>{@linkplain SelectedPicViewHolder}<br></ul>
     */
    private class ZImageAdapter extends RecyclerView.Adapter<ZImageAdapter.SelectedPicViewHolder> implements
            ItemTouchHelperAdapter {

        private Activity mActivity;

        /**
         * Assigns the outer mImageInfos field, which is the same list init already set, then
         * appends the add slot if it is allowed.
         */
        private ZImageAdapter(Activity context, List<ImageInfo> imageInfos) {
            this.mActivity = context;
            mImageInfos = imageInfos;
            initImages();
            notifyDataSetChanged();
        }



        private void initImages() {
            // getItemCount is the list size, so the slot is added only when there are fewer than
            // mLimitNum entries. With a limit of 4 and three pictures, the list becomes [a, b, c,
            // +].
            if (getItemCount() < mLimitNum && isEditable) {
                mImageInfos.add(new ImageInfo());
                isAdded = true;
            } else {
                isAdded = false;
            }
            notifyDataSetChanged();

        }


        /**
         * Replaces the entry and, if it was the last one and room remains, appends a fresh add
         * slot. Example with a limit of 4: filling [a, +] at 1 gives [a, x]; 2 < 4, so + is
         * appended, giving [a, x, +]. Filling [a, b, c, +] at 3 reaches size 4, so isAdded turns
         * false and no slot is added.
         */
        private void setImage(int position, ImageInfo imageInfo) {
            mImageInfos.set(position, imageInfo);
            notifyItemChanged(position);
            if (isAdded && mImageInfos.size() == mLimitNum) {
                isAdded = false;
            }
            if (position == getLastPosition() && getItemCount() < mLimitNum && isEditable) {
                mImageInfos.add(new ImageInfo());
                isAdded = true;
                notifyDataSetChanged();
            }
        }

        /**
         * Example with a limit of 4: removing b from [a, b, c, d] gives [a, c, d]; 3 < 4 and d has
         * a path, so + is appended. Removing a from [a, b, +] leaves the slot last with a null
         * path, so no second slot is added.
         */
        public void deleteImage(int position) {
            mImageInfos.remove(position);
            // 列表为空或最后一项不是添加占位时，补充添加占位
            if (getItemCount() < mLimitNum && isEditable
                    && (mImageInfos.isEmpty() || mImageInfos.get(getLastPosition()).getPicPath() != null)) {
                mImageInfos.add(new ImageInfo());
            }
            isAdded = true;
            notifyDataSetChanged();
        }


        /* *******************     Overrides     **************************************************************** */

        @Override
        public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.zimage_rv_item, parent, false);
            return new SelectedPicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
            // The holder captures this position in its click listener, so after any insert,
            // removal or move the list must be rebound through a notify call for taps to reach the
            // right entry.
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return mImageInfos.size();
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // The last entry can never be dragged. When the list is at mLimitNum or ends with the
            // add slot, nothing may be dropped onto the last index either. For example, with a
            // limit of 4, [a, b, c, +] keeps + last.
            if (fromPosition != getLastPosition() && !((isAdded || mLimitNum == mImageInfos.size()) && toPosition ==
                    getLastPosition())) {
                // Swaps only the two entries; the full refresh rebinds every holder so the click
                // listeners capture the new positions.
                Collections.swap(mImageInfos, fromPosition, toPosition);
                notifyDataSetChanged();
            }
        }

        @Override
        public void onItemDismiss(int position) {

        }

        /* ****************************    图片控制初始化 View Holder    ********************************************* */

        public class SelectedPicViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout item_root;
            private ImageView iv_img;//缩略图
            private ImageView iv_marker;//标记：默认隐藏，选择头像或勾选图标时显示


            private SelectedPicViewHolder(View itemView) {
                super(itemView);
                item_root = (RelativeLayout) itemView.findViewById(R.id.item_root);
                iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                iv_marker = (ImageView) itemView.findViewById(R.id.iv_marker);
            }

            private void bind(final int position) {

                final ImageInfo item = mImageInfos.get(position);

                Glide.with(mActivity).load(mImageInfos.get(position).getPicPath()).into(iv_img);

                // Example: with MARKER_HEAD only position 0 shows item.getHeadRes(); with
                // MARKER_CHECK every item shows getCheckRes(); with 0 the marker is hidden. The
                // else branches reset visibility because holders are reused for other positions.
                if (mMarker != 0) {
                    if (mMarker == MARKER_HEAD && position == 0) {//有标记时，头像（第一张）需显示头像标识
                        iv_marker.setVisibility(VISIBLE);
                        iv_marker.setImageResource(item.getHeadRes());
                    } else if (mMarker == MARKER_CHECK) {
                        iv_marker.setVisibility(VISIBLE);
                        iv_marker.setImageResource(item.getCheckRes());

                    } else {
                        iv_marker.setVisibility(GONE);
                    }
                } else {
                    iv_marker.setVisibility(GONE);
                }



                item_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isEditable ) {
                            // The tap index is stored before the menu opens so that imageDone or
                            // imageDelete can later apply their result to this entry.
                            mPosition = position;
                            // The add menu opens only for the trailing slot; a tap on any other
                            // entry opens the menu for an existing image.
                            if (isAdded && position == getLastPosition()) {
                                showAddMenu();
                            } else {
                                showDefaultMenu();
                            }
                        } else {
                            //点击看大图
                            new ExiuImgGallery().show(mActivity, mImageInfos, position);
                        }
                    }
                });

            }

        }

    }

    interface ItemTouchHelperAdapter {
        //移动item

        void onItemMove(int fromPosition, int toPosition);

        //删除item
        void onItemDismiss(int position);
    }

    private class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

        private ItemTouchHelperCallback(ZImageAdapter adapter) {
            // Stores the adapter in the outer zImageAdapter field, the same instance that init
            // created.
            zImageAdapter = adapter;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Drag is allowed in all four directions, and the second argument of 0 gives no swipe
            // directions.
            int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, 0);
        }


        @Override  //支持拖转效果
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder
                target) {
            // Always returns true, whether or not onItemMove actually swapped the entries.
            zImageAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }


        /**
         * 是否启用长按拖动
         */
        @Override
        public boolean isLongPressDragEnabled() {
            // Read on each long press, so setDragable can be called after init and still take
            // effect.
            return isDragable;
        }

        /**
         * 是否允许侧滑删除
         */
        @Override
        public boolean isItemViewSwipeEnabled() {
            return super.isItemViewSwipeEnabled();
        }
    }

}
