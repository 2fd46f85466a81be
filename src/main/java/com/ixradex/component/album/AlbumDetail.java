/*
 * Shows one album's pictures in a grid whose last cell is an extra empty entry used as the "add"
 * slot. setModel or setRentalCondition copies the list, appends that entry and installs a new
 * AlbumPictureAdapter. Each grid cell is an AlbumPicture that getView reuses or creates, and
 * collecPic registers it in mAllPics so refreshPicture, prepareDelete and cancleDelete reach every
 * live cell. The checkboxes of all cells share mPicStorages as the selection, which is returned by
 * getCheckedPicStorages and passed to deletePics after confirmation. canEdit gates adding and
 * entering delete mode, and typeIsOwner == 1 switches some styles.
 */
package com.ixradex.component.album;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.component.common.ScrollGridView;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.model.expert.ExpertRepairCaseViewModel;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.component.utils.ExiuGlideUtil;
import net.draberex.components.interfaces.PhotoChangeListener;
import net.draberex.components.utils.DialogUtil;
import net.draberex.components.utils.ExiuBitmap;

public class AlbumDetail extends LinearLayout {

    private ExpertRepairCaseViewModel mModel;
    private View mParentView;
    private ScrollGridView mGridView;
    /**
     * Every cell the adapter has handed out. It is cleared only when a new list is set.
     */
    private List<AlbumPicture> mAllPics = new ArrayList<>();
    /**
     * The current delete selection. The same list object is returned by getCheckedPicStorages and
     * passed to deletePics.
     */
    private List<PicStorage> mPicStorages = new ArrayList<>();
    private AlbumPictureAdapter mAdapter;
    private ExiuPhotoHandler mPhotoHandler;
    private OnAlbumPictureClickListener mOnAlbumPictureClickListener;
    /**
     * Read by each cell's reset, so cells bound after delete mode starts also show their checkbox.
     */
    private boolean isDelete = false;
    /**
     * The grid data: the caller's pictures plus one extra empty entry at the end.
     */
    private List<PicStorage> pics;
    private boolean canEdit = true;
    /**
     * Set only by the three-argument constructor, after initView has run. Cells read it when they
     * are built, which happens later, when the adapter creates them.
     */
    private int typeIsOwner;

    public AlbumDetail(Context context) {
        super(context);
        initView(context);
    }

    public AlbumDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public AlbumDetail(Context context,int type){
        this(context);
        this.typeIsOwner =type;
    }

    private void initView(Context context) {
        mPhotoHandler = new ExiuPhotoHandler();
        mParentView = LayoutInflater.from(getContext()).inflate(R.layout.component_album_detail, this);
        mGridView = (ScrollGridView) mParentView.findViewById(R.id.album_detail_gridview);
    }

    //===================================================================功能方法

    /**
     * 设置监听器
     */
    public void setOnAlbumPictureClickListener(OnAlbumPictureClickListener onAlbumPictureClickListener) {
        this.mOnAlbumPictureClickListener = onAlbumPictureClickListener;
    }

    /**
     * 是否可编辑
     */
    public boolean getCanEdit() {
        return canEdit;
    }

    /**
     * 设置是否可编辑
     */
    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setModel(ExpertRepairCaseViewModel model) {
        mModel = model;
        setListPic(model.getCasePics());
    }

    public void setRentalCondition(List<PicStorage> list) {
        setListPic(list);
    }

    private void setListPic(List<PicStorage> list) {
        mAllPics.clear();
        mPicStorages.clear();
        // Setting a new list also leaves delete mode and drops any selection.
        isDelete = false;
        pics = new ArrayList<>();
        pics.addAll(list);
        // The extra empty entry gives the grid one more cell than there are pictures: 3 pictures
        // give 4 cells.
        pics.add(new PicStorage());
        mAdapter = new AlbumPictureAdapter(pics);
        mGridView.setAdapter(mAdapter);
    }
    public void isShowAdd(){
        // Each call removes the current last entry and refreshes the grid.
        if(pics!=null && pics.size()>=1){

            pics.remove(pics.size()-1);
            mAdapter.notifyDataSetChanged();
        }

    }
    /**
     * 刷新照片
     */
    public void refreshPicture() {
        for (AlbumPicture ap : mAllPics) {
            ap.showPicture();
        }
    }

    /**
     * 准备删除
     */
    public void prepareDelete() {
        // Shows the checkbox on every registered cell and sets the flag so cells bound later show
        // it too.
        for (AlbumPicture ap : mAllPics) {
            ap.prepareToDelete();
        }
        this.isDelete = true;
    }

    /**
     * 取消删除
     */
    public void cancleDelete() {
        // Hides all checkboxes, leaves delete mode and empties the selection.
        for (AlbumPicture ap : mAllPics) {
            ap.canclePicDelete();
        }
        this.isDelete = false;
        mPicStorages.clear();
    }

    /**
     * 获取被选中的照片
     */
    public List<PicStorage> getCheckedPicStorages() {
        return mPicStorages;
    }

    private void collecPic(AlbumPicture ap) {
        // getView reuses convertView when it can, so a recycled cell is already listed and is only
        // reset. mAllPics is only emptied by setListPic.
        ap.reset();
        if (!mAllPics.contains(ap)) {
            mAllPics.add(ap);
        }
    }


    /**
     * 确认删除相册
     */
    public void showDeleteAlbumDialog() {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.component_album_delete_dialog, null);
        TextView tvContent = (TextView) dialogView.findViewById(R.id.album_delete_tv_content);
        tvContent.setText("确认删除这些照片吗?");

        Button cancle = (Button) dialogView.findViewById(R.id.img_cancle_album);
        // Owner type restyles the cancel button.
        if(typeIsOwner == 1){
            cancle.setBackgroundResource(R.drawable.selector_btn_yellow_rect);
        }
        Button sure = (Button) dialogView.findViewById(R.id.img_ensure_album);
        final Dialog dialog = DialogUtil.showCustomDialog(getContext(), dialogView);

        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the live selection list, not a copy.
                mOnAlbumPictureClickListener.deletePics(mPicStorages);
                dialog.dismiss();
            }
        });

        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //===================================================================内部类

    private class AlbumPictureAdapter extends BaseAdapter {

        private List<PicStorage> mDatas = new ArrayList<>();

        public AlbumPictureAdapter(List<PicStorage> list) {
            mDatas = list;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused, otherwise a new cell is built.
            AlbumPicture ap = convertView instanceof AlbumPicture ? (AlbumPicture) convertView : new AlbumPicture(getContext());
            // The position is read back as an Integer by the cell's click handler and passed to
            // showPicture.
            ap.setTag(position);// 设置为position，点击时获取到position
            // Order matters: collecPic resets the cell to the add state first, then setPicStorage
            // may switch it to the image state.
            collecPic(ap);
            ap.setPicStorage(mDatas.get(position));
            return ap;
        }

    }

    public class AlbumPicture extends LinearLayout {

        public static final int STATUS_NO = 0;
        public static final int STATUS_HAS = 1;
        private View mParentView;
        private PicStorage mPicStorage;
        private View mAddView;
        private View mImgView;
        private ImageView mCoverImg;
        private CheckBox mCheckBox;

        private int mStatus = -1;

        public AlbumPicture(Context context) {
            super(context);
            initView();
        }

        public AlbumPicture(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The measured width is used for both sides, so each cell is square: a 240px column
            // gives a 240×240 cell.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            int childWidthSize = getMeasuredWidth();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
            heightMeasureSpec = widthMeasureSpec;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        private void initView() {
            mParentView = LayoutInflater.from(getContext()).inflate(R.layout.component_album_detail_pic, this);
            // The owner style replaces the text of the add cell with an image background.
            if(typeIsOwner ==1){
                TextView photoup = (TextView)mParentView.findViewById(R.id.photoup);
                photoup.setBackgroundResource(R.drawable.add_img);
                photoup.setText("");
            }
            mAddView = mParentView.findViewById(R.id.album_detail_pic_add_view);
            mImgView = mParentView.findViewById(R.id.album_detail_pic_img_view);
            mCoverImg = (ImageView) mParentView.findViewById(R.id.album_detail_pic_img);
            mCheckBox = (CheckBox) mParentView.findViewById(R.id.album_detail_pic_check);

            mAddView.setOnClickListener(onClickListener);
            mImgView.setOnClickListener(onClickListener);
            mImgView.setOnLongClickListener(onLongClickListener);
            mCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);

            this.mStatus = STATUS_NO;
            changeViewByStatus();
        }

        public void prepareToDelete() {
            mCheckBox.setVisibility(View.VISIBLE);
        }

        public void canclePicDelete() {
            mCheckBox.setVisibility(View.GONE);
        }

        /**
         * Back to the add state, with the checkbox following the current delete mode. A cell with
         * no picture yet, as on first build, is hidden until setPicStorage decides.
         */
        public void reset() {
            this.mStatus = STATUS_NO;
            changeViewByStatus();
            mCheckBox.setVisibility(isDelete ? View.VISIBLE : View.GONE);
            if (mPicStorage == null) {
                setVisibility(View.GONE);
            }
        }

        public void setPicStorage(PicStorage ps) {
            this.mPicStorage = ps;
            // mPicStorage is assigned first, so the listener fired by setChecked acts on the new
            // picture. Its contains checks keep the selection free of duplicates when a recycled
            // cell is rebound.
            mCheckBox.setChecked(mPicStorages.contains(ps));
            // An entry with no path is shown as the add cell only when editing is on. Any entry
            // with a path switches to the image view and loads it.
            if (mPicStorage.getPicPath() == null) {
                if (canEdit) {
                    setVisibility(View.VISIBLE);
                } else {
                    setVisibility(View.GONE);
                }
            } else {
                setVisibility(View.VISIBLE);
                this.mStatus = STATUS_HAS;
                changeViewByStatus();
                showPicture();
            }
        }

        public void showPicture() {
            if (mPicStorage != null) {
                ExiuGlideUtil.display(mCoverImg,mPicStorage,null);
            }
        }

        private void changeViewByStatus() {
            if (mStatus == STATUS_NO) {
                mAddView.setVisibility(View.VISIBLE);
                mImgView.setVisibility(View.GONE);
            } else {
                mAddView.setVisibility(View.GONE);
                mImgView.setVisibility(View.VISIBLE);
            }
        }

        //===================================================================监听器

        OnClickListener onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.album_detail_pic_add_view) {
                    // The photo menu opens only when editing is on. The picked picture goes to
                    // uploadPicture if a listener is set.
                    if (canEdit) {
                        mPhotoHandler.showMenu(new PhotoChangeListener() {
                            @Override
                            public void onPhotoChange(PicStorage exiuBitmap) {
                                if (mOnAlbumPictureClickListener != null) {
                                    mOnAlbumPictureClickListener.uploadPicture(exiuBitmap);
                                }
                            }
                        });
                    }
                } else if (viewId == R.id.album_detail_pic_img_view) {
                    // Reports the grid position stored in the tag. The listener must be set for
                    // this to work.
                    mOnAlbumPictureClickListener.showPicture((Integer) getTag());
                }
            }
        };

        OnLongClickListener onLongClickListener = new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // A long press toggles delete mode for the whole grid, and returning true consumes
                // the press.
                if (canEdit) {
                    if (isDelete) {
                        cancleDelete();
                    } else {
                        prepareDelete();
                    }
                }
                return true;
            }
        };

        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The contains checks make adding and removing idempotent, so repeated check
                    // events never duplicate or fail.
                    if (!mPicStorages.contains(mPicStorage)) {
                        mPicStorages.add(mPicStorage);
                    }
                } else {
                    if (mPicStorages.contains(mPicStorage)) {
                        mPicStorages.remove(mPicStorage);
                    }
                }
            }
        };
    }

    public interface OnAlbumPictureClickListener {
        void uploadPicture(ExiuBitmap ps);

        void deletePics(List<PicStorage> picStorages);

        void showPicture(int pos);
    }
}
