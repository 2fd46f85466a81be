/*
 * Wraps the picture adapter in a LinearLayout that shows a grid of images and turns taps into
 * screens: the add tile passes the current images to an ImagePicker and opens ImageGridActivity,
 * while any other tile opens ImagePreviewDelActivity. Picker results come back through EventBus:
 * while attached to a window, the control receives IPickerEvent and replaces selImageList and the
 * adapter contents with the event's selection. initView must run before any getter or
 * setImageList, since it creates the adapter. The getters turn the adapter's real images into
 * PicStorage lists.
 */
package com.ixradex.component.picture;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixradex.R;
import com.ixradex.component.picture.bean.ImageItem;
import com.ixradex.component.picture.events.IPickerEvent;
import com.ixradex.component.picture.ui.ImageGridActivity;
import com.ixradex.component.picture.ui.ImagePreviewDelActivity;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.util.ImageViewHelper;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.utils.CollectionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p>Describe: 图片选择控件</p>
 */
public class PickerCtrl extends LinearLayout implements ImagePickerAdapter.OnRecyclerViewItemClickListener {

    private ImagePickerAdapter adapter;

    /**
     * Holds the images from the latest picker event; setImageList does not fill it, so it can
     * differ from what the adapter shows.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>();//当前选中的图片

    private ImagePicker mImagePicker;
    private boolean isOnlyForShow;// 是否只是展示图片集
    private boolean isPreviewNoDel;// 预览页面是否不显示删除按钮



    public PickerCtrl(Context context) {
        super(context);
    }

    public PickerCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickerCtrl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The flag is kept here for onEvent as well as passed to the adapter; the grid is added
     * filling the width and wrapping its height.
     */
    public void initView(int limitCount, boolean isOnlyForShow) {
        this.isOnlyForShow = isOnlyForShow;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.component_picker_ctrl, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        init(view,limitCount, isOnlyForShow);
        addView(view, params);
    }

    private void init(View view, int limitCount, boolean isOnlyForShow) {
        ImagePicker.ImagePickerBuilder builder = new ImagePicker.ImagePickerBuilder();

        // The picker's limit caps the adapter, while limitCount itself sets the grid's span count,
        // so a limit of 4 lays out all four tiles on one row.
        mImagePicker = builder.setSelectLimit(limitCount).build();


        RecyclerView mPubRv = (RecyclerView)view.findViewById(R.id.pub_rv);
        adapter = new ImagePickerAdapter(getContext(), selImageList, mImagePicker.getSelectLimit());
        adapter.setOnItemClickListener(this);
        // The constructor already ran setImages with editing on; setting show-only afterwards
        // makes the adapter re-run it and drop that add tile.
        adapter.setOnlyForShow(isOnlyForShow);
        mPubRv.setLayoutManager(new GridLayoutManager(getContext(), limitCount));
        mPubRv.setHasFixedSize(true);
        mPubRv.setAdapter(adapter);
    }

    public void setPreviewNoDel(boolean previewNoDel) {
        isPreviewNoDel = previewNoDel;
    }

    /**
     * 获取修改过后的图片列表
     */
    public List<PicStorage> getSelImageList(String type) {

        // One PicStorage per real image, built from its local path with 0 as the third argument;
        // the placeholder is excluded by getImages, and an empty list is returned when there are
        // no images.
        List<PicStorage> finalList = new ArrayList<PicStorage>();
        if (!CollectionUtil.isEmpty(adapter.getImages())) {
            KLog.json(GsonHelper.toJson(adapter.getImages()));
            for (int i = 0; i < adapter.getImages().size(); i++) {
                finalList.add(new PicStorage(adapter.getImages().get(i).path, type, 0));
            }
            KLog.e("--- PickerCtrl getSelImageList , finalList.size = " + finalList.size());
        }
        return finalList;
    }

    /**
     * 获取修改过后的图片列表 原始数据
     */
    public List<PicStorage> getOrgImageList(String type) {

        List<PicStorage> finalList = new ArrayList<PicStorage>();
        if (!CollectionUtil.isEmpty(adapter.getImages())) {
            KLog.json(GsonHelper.toJson(adapter.getImages()));
            for (int i = 0; i < adapter.getImages().size(); i++) {
                // Items with a null url are skipped; removing the host prefix undoes what
                // setImageList added, so a relative path passed in comes back unchanged.
                String url = adapter.getImages().get(i).url;
                if (url != null) {
                    PicStorage picStorage = new PicStorage();
                    picStorage.setPicPath(url.replace(ImageViewHelper.getHostStr(), ""));
                    picStorage.setType(type);
                    finalList.add(picStorage);
                }
            }
            KLog.e("--- PickerCtrl getSelImageList , finalList.size = " + finalList.size());
        }
        return finalList;
    }

    /**
     * 获取那些图片被修改过了
     */
    public List<PicStorage> getModifiedList(String type) {

        List<PicStorage> finalList = new ArrayList<PicStorage>();
        if (!CollectionUtil.isEmpty(adapter.getImages())) {
            KLog.json(GsonHelper.toJson(adapter.getImages()));
            for (int i = 0; i < adapter.getImages().size(); i++) {
                // Only items with a positive addTime are kept, each with its index among the real
                // images as the third argument, so the second image gives 1.
                if (adapter.getImages().get(i).addTime > 0) {
                    finalList.add(new PicStorage(adapter.getImages().get(i).path, type, i));
                }
            }
            KLog.e("--- PickerCtrl getModifiedList , finalList.size = " + finalList.size());
        }
        return finalList;
    }

    public void setImageList(List<PicStorage> picStorages) {
        if (!CollectionUtil.isEmpty(picStorages)) {
            List<ImageItem> adapterList = new ArrayList<ImageItem>();
            for (int i = 0; i < picStorages.size(); i++) {
                ImageItem imageItem = new ImageItem();

                String picPath = picStorages.get(i).getPicPath();
                // Relative paths get the host prefix and http or https URLs are kept as they are;
                // the result goes in url with path not set, so the adapter loads it from the
                // network. A null or empty list leaves the adapter unchanged.
                imageItem.url = (picPath.startsWith("http://") || picPath.startsWith("https://") ? "" : ImageViewHelper.getHostStr()) + picPath;//这里用ImageItem的url属性代替原始图片数据
                adapterList.add(imageItem);
            }

            adapter.setImages(adapterList);
        }

    }


    @Subscribe
    public void onEvent(IPickerEvent event) {
        KLog.e("--- PickerCtrl desc = " + event.getDesc());
        // Show-only controls ignore picker results; selImageList is refilled in place and
        // setImages then copies it.
        if (!isOnlyForShow) {
            selImageList.clear();
            selImageList.addAll(event.getSelected());
            adapter.setImages(selImageList);
            KLog.e("--- PickerCtrl onEvent = " + selImageList.size());
        }
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events arrive only between attach and detach, so a control that is never attached never
        // receives picker results.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case ImagePickerAdapter.IMAGE_ITEM_ADD:
                Log.e("--- onItemClick", "selImageList.size() =" + selImageList.size());
                Log.e("--- onItemClick", "adapter.getImages() =" + adapter.getImages());
                // The picker is given the current real images before the grid screen opens; the
                // new selection returns through onEvent.
                mImagePicker.setSelectedImages(adapter.getImages());


                Intent intent = new Intent(getContext(), ImageGridActivity.class);
                intent.putExtra("TAKE", false);
                getContext().startActivity(intent);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(getContext(), ImagePreviewDelActivity.class);
                Log.e("--- onItemClick", "预览 adapter size() =" + adapter.getImages().size());
                // The cast holds because setImages and getImages both produce ArrayList instances.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                // Since the add tile is always last, the tapped position is also the image's index
                // in the list passed just above.
                intentPreview.putExtra("selected_image_position", position);


                if (isPreviewNoDel) {
                    // The extra is put only when true, so leaving it out keeps the preview
                    // screen's default.
                    intentPreview.putExtra("extra_preview_nodel", true);
                }


                // 进入预览页面
                getContext().startActivity(intentPreview);

                break;
        }
    }
}
