/*
 * Binds a list of `PicStorage` photos to a draggable grid, with an optional trailing add tile
 * marked by index 4. The constructor copies the list, numbers each entry and installs click,
 * long-click and rearrange listeners on the grid. A click on the add tile picks and uploads a new
 * photo, and a click on any other tile offers replace or delete. Dragging between two photo tiles
 * reorders the list. Every successful change goes through `saveUserPhoto`, which writes at most
 * four photos to the current user's head portraits and refreshes the owning fragment. The grid
 * shows at most four tiles.
 */
package com.ixradex.newexiu.newcomment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.interfaces.PhotoChangeListener;
import net.draberex.components.utils.ExiuCallBack;

/**
 * 拖动grid
 */

public class DraggableGridAdapter extends BaseAdapter {

    private final String TAG = "DraggableGridAdapter";

    /**
     * Grid whose item click, long-click and rearrange events drive this adapter.
     */
    private DraggableGridViewPager myGridview;
    /**
     * Source of the context and the fragment refreshed after each saved change.
     */
    private BaseFragment ownerUserYiLetterInfo;

    private Context mContext;
    private List<PicStorage> fmvList;
    /**
     * Position of the last tapped tile, read later by the replace and delete callbacks.
     */
    private int currentClick;

    /**
     * Chooses round rather than square image display; the two-argument constructor turns it off.
     */
    private boolean isRound = true;

    /**
     * @param isAdd      是否显示+号
     * @param fmvList    图片列表
     */
    public DraggableGridAdapter(BaseFragment ownerUserYiLetterInfo, DraggableGridViewPager myGridview, boolean isAdd, List<PicStorage> fmvList) {
        // Falls back to `BaseMainActivity`'s activity when the fragment has no context. The upload
        // handlers later cast this context to `BaseActivity`.
        mContext = ownerUserYiLetterInfo.getContext();
        if(mContext == null){
            mContext = BaseMainActivity.getActivity();

        }
        this.myGridview = myGridview;
        this.ownerUserYiLetterInfo = ownerUserYiLetterInfo;

        this.fmvList = new ArrayList<>();

        // If either the list or the grid is null, the adapter stays empty with no listeners and no
        // add tile.
        if(fmvList != null && myGridview != null) {
            for (int i = 0; i < fmvList.size(); i++) {
                PicStorage fmv = fmvList.get(i);
                // Position 3 gets index 5 instead of 4, so no photo takes index 4, which
                // identifies the add tile. For example, four photos are numbered 1, 2, 3, 5.
                fmv.setIndex(i==3?5:i+1);
                this.fmvList.add(fmv);
            }
            if(isAdd) {
                this.fmvList.add(new PicStorage("", "", 4));
            }

            this.myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                    currentClick = position;
                    int index = DraggableGridAdapter.this.fmvList.get(position).getIndex();
                    switch(index) {
                        case 4:
                            doUploadAvatarAdd();
                            break;
                        default:
                            doUploadAvatar();
                            break;
                    }
                }
            });
            this.myGridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                    Log.d(TAG, "onItemLongClick");
                    PicStorage vo = DraggableGridAdapter.this.fmvList.get(position);
                    // Reports the long click as handled for photo tiles, and not for the add tile
                    // or an entry with index 0.
                    if(vo.getIndex() != 0 && vo.getIndex() != 4){

                        return  true;
                    }else{

                        return  false;
                    }
                }
            });
            this.myGridview.setOnRearrangeListener(new DraggableGridViewPager.OnRearrangeListener() {

                @Override
                public void onRearrange(int oldIndex, int newIndex) {
                    Log.d(TAG, "onRearrange:" + oldIndex + ":" + newIndex);
                    int newI = DraggableGridAdapter.this.fmvList.get(newIndex).getIndex();
                    int oldI = DraggableGridAdapter.this.fmvList.get(oldIndex).getIndex();

                    // A drag onto or from the add tile changes nothing and only redraws, so the
                    // add tile stays last.
                    if (newI == 4 || oldI == 4) {
                        notifyDataSetChanged();
                    } else {
                        // Moves one entry, so dragging position 0 to 2 in [A, B, C, +] gives [B,
                        // C, A, +].
                        PicStorage vo = DraggableGridAdapter.this.fmvList.get(oldIndex);
                        DraggableGridAdapter.this.fmvList.remove(oldIndex);
                        DraggableGridAdapter.this.fmvList.add(newIndex,vo);
                        notifyDataSetChanged();
                        saveUserPhoto();
                    }
                }
            });
        }
    }

    /**
     * Uses the current user's photos with an add tile and square images.
     */
    public DraggableGridAdapter(BaseFragment ownerUserYiLetterInfo, DraggableGridViewPager myGridview) {
        this(ownerUserYiLetterInfo, myGridview, true, Const.getUSER().getHeadPortrait());
        isRound = false;
    }

    // 拖动图片集合
    public DraggableGridAdapter(BaseFragment ownerUserYiLetterInfo, DraggableGridViewPager myGridview, boolean isAdd) {
        // Same as above, but round images and a caller-chosen add tile.
        this(ownerUserYiLetterInfo, myGridview, isAdd, Const.getUSER().getHeadPortrait());
    }


    /**
     * 添加新图片
     */
    private void doUploadAvatarAdd() {
        ExiuPhotoHandler photoHandler = new ExiuPhotoHandler((BaseActivity) mContext);
        photoHandler.setType("Portrait");
        photoHandler.showMenu(new PhotoChangeListener() {

            @Override
            public void onPhotoChange(PicStorage exiuBitmap) {

                final List<PicStorage> list = new ArrayList<>();
                exiuBitmap.setType(EnumUploadPicType.User);
                list.add(exiuBitmap);

                ImageViewHelper.uploadPicStorages(list, new ExiuCallBack<List<PicStorage>>() {

                    @Override
                    public void onSuccess(List<PicStorage> picLst) {
                        // Stores the object the handler returned, not the upload result list.
                        PicStorage picStorage = list.get(0);
                        // The index follows the list size and skips 4. With [A, B, +] (size 3) the
                        // new photo gets 3 and is inserted at 2, giving [A, B, N, +]. With [A, B,
                        // C, +] it gets 5, and the list grows to five, so `getCount` hides the add
                        // tile.
                        picStorage.setIndex(DraggableGridAdapter.this.fmvList.size() == 4 ? 5 : DraggableGridAdapter.this.fmvList.size());
                        DraggableGridAdapter.this.fmvList.add(DraggableGridAdapter.this.fmvList.size() - 1, picStorage);
                        notifyDataSetChanged();
                        saveUserPhoto();
                    }
                });

            }
        });
    }

    /**
     * Keeps list order and skips the add tile, empty paths, and anything past the fourth photo.
     */
    private void saveUserPhoto() {
        List<PicStorage> userPics = new ArrayList<>();
        for(int i = 0; i < DraggableGridAdapter.this.fmvList.size(); i++){
            PicStorage photo = DraggableGridAdapter.this.fmvList.get(i);
            if(!TextUtils.isEmpty(photo.getPicPath()) && photo.getIndex() != 4 && userPics.size() < 4){
                userPics.add(photo);
            }
        }
        Const.getUSER().setHeadPortrait(userPics);
        ownerUserYiLetterInfo.onRefresh();
    }

    /**
     * 修改图片
     */
    private void doUploadAvatar() {
        ExiuPhotoHandler photoHandler = new ExiuPhotoHandler((BaseActivity) mContext);
        photoHandler.setType("Portrait");
        photoHandler.showMenu(new PhotoChangeListener() {

            @Override
            public void onPhotoChange(PicStorage exiuBitmap) {

                final List<PicStorage> list = new ArrayList<>();
                exiuBitmap.setType(EnumUploadPicType.User);
                list.add(exiuBitmap);

                ImageViewHelper.uploadPicStorages(list, new ExiuCallBack<List<PicStorage>>() {

                    @Override
                    public void onSuccess(List<PicStorage> picLst) {
                        PicStorage picStorage = list.get(0);
                        // Replaces the tile at `currentClick` in place, so the positions of the
                        // other tiles are unchanged.
                        DraggableGridAdapter.this.fmvList.remove(currentClick);
                        DraggableGridAdapter.this.fmvList.add(currentClick, picStorage);
                        notifyDataSetChanged();
                        saveUserPhoto();
                    }
                });

            }
        }, new ExiuPhotoHandler.PhotoClickDialogListener() {  // 删除点击事件

            @Override
            public void onDelete() {
                // Removes the tapped entry. The tiles after it shift left, and a hidden add tile
                // can come back into view.
                DraggableGridAdapter.this.fmvList.remove(currentClick);
                notifyDataSetChanged();
                saveUserPhoto();
            }
        });
    }

    @Override
    public int getCount() {
        // Caps the grid at four tiles, hiding anything beyond them, including an add tile when
        // four photos exist.
        return fmvList.size() <= 4 ? fmvList.size() : 4;
    }

    @Override
    public Object getItem(int position) {
        return fmvList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call, so no state such as the badge's visibility
        // carries over from a recycled view.
        convertView = UIHelper.inflate(mContext, R.layout.item_homepage_gridview);
        PicStorage vo = fmvList.get(position);
        ImageView iv_item = (ImageView) convertView.findViewById(R.id.iv_item);
        ImageView iv_car_head_bj = (ImageView) convertView.findViewById(R.id.iv_car_head_bj);
        if(vo.getIndex() == 4){
            iv_item.setImageResource(R.drawable.car_add_icon);
        }else {
            if(isRound) {
                ImageViewHelper.displayRound(iv_item, vo, R.drawable.car_head_personal_letter);
            }else{
                ImageViewHelper.display(iv_item, vo, R.drawable.car_head_personal_letter);

            }
            // Only the first photo tile gets the extra `iv_car_head_bj` image.
            if(position == 0){
                iv_car_head_bj.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }
}
