/*
 * A tile for one album that shows exactly one of three panels chosen by mStatus: a read-only
 * placeholder, an empty "create" slot, or a filled album with title, count and cover. setAlbumView
 * must be called before any click, reset or showCover, because they all read
 * mAlbumView.getCanEdit(). setType must be called before the first measure, because onMeasure
 * reads mType. One shared click listener routes taps: the create slot opens a naming dialog that
 * calls addAlbum, the delete icon opens a confirm dialog that calls deleteAlbum, and the filled
 * panel calls toAlbumDetail. A long press asks the parent AlbumView to enter its delete state.
 */
package com.ixradex.component.album;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.model.enums.EnumCaseType;
import com.ixradex.model.expert.ExpertRepairCaseViewModel;
import com.ixradex.util.ExiuCommonUtil;

import net.draberex.component.image.PicStorage;
import net.draberex.component.utils.ExiuGlideUtil;
import net.draberex.components.utils.DialogUtil;
import net.draberex.components.utils.StringUtil;
import net.draberex.components.utils.ToastUtil;

public class AlbumButton extends LinearLayout {

    /**
     * STATUS_EMPTY and STATUS_HAS both show the filled panel in changeViewByStatus. When editing
     * is off, a tap treats EMPTY the same as SEE_DEFAULT.
     */
    public static final int STATUS_SEE_DEFAULT = -1;
    public static final int STATUS_NULL = 0;
    public static final int STATUS_EMPTY = 1;
    public static final int STATUS_HAS = 2;
    private View mParentView;
    /**
     * The first picture of the model. When null, showCover draws a placeholder drawable instead.
     */
    private PicStorage mCoverPicStorage;
    private TextView mTitleTv;
    private TextView mNumTv;
    private TextView mNullViewTv;
    private ImageView mCoverImg;
    private ImageView mDelImg;
    private AlbumView.OnAlbumButtonClickListener mOnAlbumButtonClickListener;
    private ExpertRepairCaseViewModel mModel;
    /**
     * Starts as STATUS_SEE_DEFAULT, but initView moves it to STATUS_NULL at once.
     */
    private int mStatus = -1;
    private View mSeeDefaultView;
    private View mNullView;
    private View mNotNullView;
    private AlbumView mAlbumView;
    private String mType;

    public AlbumButton(Context context) {
        super(context);
        initView();
    }

    public AlbumButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mParentView = LayoutInflater.from(getContext()).inflate(R.layout.component_album_bt_layout, this);
        mSeeDefaultView = mParentView.findViewById(R.id.album_bt_see_default_view);
        mNullView = mParentView.findViewById(R.id.album_bt_null_view);
        mNullViewTv = (TextView) mNullView.findViewById(R.id.album_bt_null_view_tv);
        mNotNullView = mParentView.findViewById(R.id.album_bt_not_null_view);
        mTitleTv = (TextView) mParentView.findViewById(R.id.album_bt_title_tv);
        mNumTv = (TextView) mParentView.findViewById(R.id.album_bt_num_tv);
        mCoverImg = (ImageView) mParentView.findViewById(R.id.album_bt_cover_img);
        mDelImg = (ImageView) mParentView.findViewById(R.id.album_bt_del_img);


        mSeeDefaultView.setOnClickListener(onClickListener);
        mNullView.setOnClickListener(onClickListener);
        mNotNullView.setOnClickListener(onClickListener);
        mDelImg.setOnClickListener(onClickListener);
        mNotNullView.setOnLongClickListener(onLongClickListener);

        // A new tile starts as the empty create slot until setAlbumData or reset changes it.
        this.mStatus = STATUS_NULL;
        changeViewByStatus();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For the Normal type, the width is measured first and then reused as an exact spec for
        // both sides, so the tile is square. For example, a measured width of 300px gives 300×300.
        // Other types keep the parent's specs.
        if (mType.equals(EnumCaseType.Normal)) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            widthMeasureSpec = heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    //=========================================================功能方法

    /**
     * 设置监听器
     */
    public void setOnAlbumButtonClickListener(AlbumView.OnAlbumButtonClickListener listener) {
        this.mOnAlbumButtonClickListener = listener;
    }

    /**
     * 创建相册
     */
    private void showCreateAlbumDialog() {
        // In read-only mode this method does nothing, so no dialog appears.
        if (mAlbumView.getCanEdit()) {
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.component_album_create_dialog, null);
            final EditText titleEdt = (EditText) dialogView.findViewById(R.id.edit_album_name);
            Button cancle = (Button) dialogView.findViewById(R.id.img_cancle_album);
            Button sure = (Button) dialogView.findViewById(R.id.img_ensure_album);
            final Dialog dialog = DialogUtil.showCustomDialog(getContext(), dialogView);
            // Called once when the dialog opens and again from each button handler.
            ExiuCommonUtil.toggleImm(getContext());

            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = titleEdt.getText().toString();
                    // An empty name keeps the dialog open and shows a short prompt. The keyboard
                    // call below still runs.
                    if (StringUtil.isEmpty(title)) {
                        ToastUtil.showShort("请输入相册名称");
                    } else {
                        // Passes the typed name and this tile's type. This is only reached through
                        // onClick, after the listener has been null-checked.
                        mOnAlbumButtonClickListener.addAlbum(titleEdt.getText().toString(),mType);
                        dialog.dismiss();
                    }
                    ExiuCommonUtil.toggleImm(getContext());
                }
            });

            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ExiuCommonUtil.toggleImm(getContext());
                }
            });
        }
    }

    /**
     * 确认删除相册
     */
    private void showDeleteAlbumDialog() {
        if (mAlbumView.getCanEdit()) {
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.component_album_delete_dialog, null);
            Button cancle = (Button) dialogView.findViewById(R.id.img_cancle_album);
            Button sure = (Button) dialogView.findViewById(R.id.img_ensure_album);
            final Dialog dialog = DialogUtil.showCustomDialog(getContext(), dialogView);

            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the case id of the model set by setAlbumData, so that model must be
                    // non-null by now.
                    mOnAlbumButtonClickListener.deleteAlbum(mModel.getExpertRepairCaseId());
                    dialog.dismiss();
                }
            });

            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 根据状态进行界面调整
     */
    private void changeViewByStatus() {
        // Exactly one panel is visible at a time. Both STATUS_EMPTY and STATUS_HAS fall into the
        // last branch.
        if (mStatus == STATUS_SEE_DEFAULT) {
            mSeeDefaultView.setVisibility(View.VISIBLE);
            mNullView.setVisibility(View.GONE);
            mNotNullView.setVisibility(View.GONE);
        } else if (mStatus == STATUS_NULL) {
            mSeeDefaultView.setVisibility(View.GONE);
            mNullView.setVisibility(View.VISIBLE);
            mNotNullView.setVisibility(View.GONE);
        } else {
            mSeeDefaultView.setVisibility(View.GONE);
            mNullView.setVisibility(View.GONE);
            mNotNullView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置父容器
     */
    public void setAlbumView(AlbumView albumView) {
        this.mAlbumView = albumView;
    }

    /**
     * 设置相册内容
     */
    public void setAlbumData(ExpertRepairCaseViewModel model) {
        this.mModel = model;
        // A null model is stored but leaves the status, panels and texts unchanged.
        if (model != null) {
            if (model.getCasePics() == null || model.getCasePics().isEmpty()) {
                mStatus = STATUS_EMPTY;
            } else {
                mStatus = STATUS_HAS;
                // The first picture becomes the cover. The image itself is drawn only when
                // showCover is called.
                mCoverPicStorage = model.getCasePics().get(0);
            }
            changeViewByStatus();
            mTitleTv.setText(model.getTitle());
            // Shows the count in brackets: a count of 7 is shown as "(7)".
            mNumTv.setText("(" + model.getCasePicsCount() + ")");
            mParentView.invalidate();
        }
    }

    /**
     * 设置相册类型
     */
    public void setType(String type) {
        // Also passed to addAlbum from the create dialog.
        this.mType = type;
        mParentView.invalidate();
    }

    /**
     * 设置准备删除状态
     */
    public void prepareDelete() {
        mDelImg.setVisibility(View.VISIBLE);
    }

    /**
     * 取消删除状态
     */
    public void cancleDelete() {
        mDelImg.setVisibility(View.GONE);
    }

    /**
     * 重置相册
     */
    public void reset() {
        // Editable albums fall back to the create slot and read-only ones to the placeholder. The
        // delete icon and the cover are cleared, then the placeholder image is drawn.
        if (mAlbumView.getCanEdit()) {
            this.mStatus = STATUS_NULL;
        } else {
            this.mStatus = STATUS_SEE_DEFAULT;
        }
        changeViewByStatus();
        mDelImg.setVisibility(View.GONE);
        mCoverPicStorage = null;
        showCover();
    }

    /**
     * 刷新封面
     */
    public void showCover() {
        // A set cover is loaded from the picture. Otherwise the placeholder depends on edit mode.
        if (mCoverPicStorage != null) {
            ExiuGlideUtil.display(mCoverImg,mCoverPicStorage,null);
        } else {
            if (mAlbumView.getCanEdit()) {
                mCoverImg.setImageDrawable(getResources().getDrawable(R.drawable.exp_upload_four));
            } else {
                mCoverImg.setImageDrawable(getResources().getDrawable(R.drawable.exp_upload_two));
            }
        }
    }

    //=========================================================监听

    View.OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // When editing is off and the album is a placeholder or has no pictures, tapping the
            // placeholder or album panel only shows a toast. For example, canEdit false,
            // STATUS_EMPTY and a tap on the filled panel gives a toast and no detail view.
            if ((!mAlbumView.getCanEdit()) && (viewId == R.id.album_bt_see_default_view || viewId == R.id.album_bt_not_null_view) && (mStatus == STATUS_SEE_DEFAULT || mStatus == STATUS_EMPTY)) {
                ToastUtil.showShort("您点击的相册没有照片");
            } else {
                // Without a listener, taps do nothing: no dialog and no navigation.
                if (mOnAlbumButtonClickListener != null) {
                    if (viewId == R.id.album_bt_null_view) {
                        showCreateAlbumDialog();
                    } else if (viewId == R.id.album_bt_del_img) {
                        showDeleteAlbumDialog();
                    } else if (viewId == R.id.album_bt_not_null_view) {
                        mOnAlbumButtonClickListener.toAlbumDetail(mModel.getExpertRepairCaseId());
                    }
                }
            }
        }
    };

    View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so no click follows it.
            if (mAlbumView.getCanEdit()) {
                mAlbumView.prepareDelete();
            }
            return true;
        }
    };
}
