/*
 * Backs a grid of picked images with a RecyclerView adapter that adds one placeholder add tile
 * after the real images while fewer than maxImgCount are held and the grid is editable. setImages
 * copies the incoming list, decides whether to add the placeholder and records that in isAdded,
 * and getImages strips it again so callers see only real images. Each holder binds either the add
 * tile, which reports position -1 on click, or a real image with a delete button that removes the
 * entry and restores the add tile. Clicks go to one registered listener.
 */
package com.ixradex.component.picture;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixradex.R;
import com.ixradex.component.picture.bean.ImageItem;
import com.ixradex.util.ImageViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.draberex.components.utils.FileUtil;

/**
 * <p>Describe: 选择图片控件控件</p>
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {

    private LayoutInflater mInflater;//布局容器
    private List<ImageItem> mData;//图片集合
    /**
     * Position reported to the listener for the add tile; bind stores -1 in clickPosition for the
     * placeholder, matching this value.
     */
    public final static int IMAGE_ITEM_ADD = -1;
    //  RecycleView一共显示的最大条目数
    private int maxImgCount;
    private Context mContext;

    private OnRecyclerViewItemClickListener listener;

    /**
     * True when the last element of mData is the placeholder rather than a real image; getImages,
     * bind and the delete handler all rely on it.
     */
    private boolean isAdded;
    private boolean isOnlyForShow;// 纯显示用

    /**
     * maxImgCount must be set before setImages, which compares the image count against it;
     * isOnlyForShow is still false here, so a placeholder is added whenever the list is under the
     * limit.
     */
    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        mContext = context;
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(context);
        setImages(data);
    }

    /**
     * Re-runs setImages on the real images so the placeholder is added or dropped to suit the new
     * mode; with 2 of 4 images, switching to show-only removes the add tile.
     */
    public void setOnlyForShow(boolean onlyForShow) {
        isOnlyForShow = onlyForShow;
        setImages(getImages());

    }

    //点击事件的监听传递
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    //注册点击事件
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * With a placeholder this returns a new list without the last element; otherwise it returns
     * mData itself.
     */
    public List<ImageItem> getImages() {
        //由于图片未选满时，最后一张显示添加图片，因此这个方法返回真正的已选图片
        return isAdded ? new ArrayList<>(mData.subList(0, mData.size() - 1)) : mData;
    }

    public void setImages(List<ImageItem> data) {
        mData = new ArrayList<>(data);
        //初始化时可能已经选择了图片，因此未选满时，要显示添加图片
        if (getItemCount() < maxImgCount && !isOnlyForShow) {
            mData.add(new ImageItem());
            isAdded = true;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    //创建ViewHolder
    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.component_picture_rv_item, parent, false);
        return new SelectedPicViewHolder(view);
    }

    //填充 ViewHolder
    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    //获取图片集合的大小
    @Override
    public int getItemCount() {
        return mData.size();
    }

    //自定义 ViewHolder
    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_img, iv_img_close;// 封面图片，关闭图片
        private int clickPosition;//记录当前点击位置


        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            iv_img_close = (ImageView) itemView.findViewById(R.id.iv_img_close);

        }

        /**
         * Both click handlers are set again on every bind because holders are recycled across
         * positions.
         */
        public void bind(final int position) {
            itemView.setOnClickListener(this);
            iv_img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A full list had no placeholder, so after the removal one is added, keeping
                    // exactly one add tile at the end.
                    mData.remove(position);
                    // 列表原本已满时没有添加项，删除后补上
                    if (!isAdded) {
                        mData.add(new ImageItem());
                    }
                    isAdded = true;

                    notifyDataSetChanged();
                }
            });



            //根据不同情况设置不同ui
            ImageItem item = mData.get(position);
            // Only the last slot, and only while isAdded, is the add tile; it hides the delete
            // button and reports IMAGE_ITEM_ADD on click.
            if (isAdded && position == getItemCount() - 1) {
                //显示加号
                Log.e("--- 1111", "getItemCount() =" + getItemCount()+", position ="+position);
                iv_img.setImageResource(R.drawable.car_prove_img2);
                clickPosition = -1;
                iv_img_close.setVisibility(View.GONE);

            } else {
                Log.e("--- 2222", "getItemCount() =" + getItemCount()+", position ="+position);
                //显示其他
                if (!TextUtils.isEmpty(item.path)) {
                    ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext, item.path, iv_img, 0, 0);
                } else {
                    // Without a local path the image is loaded from its url, then the loader's
                    // disk cache is checked for that url.
                    ImagePicker.getInstance().getImageLoader().displayNetImage((Activity) mContext, item.url, iv_img, 0, 0);
                    // 在编辑模式下，老数据无本地的item.path 需要赋值
                    File imgFile = ImageViewHelper.getImageLoader().getDiskCache().get(item.url);
                    // When a cached file exists, item.path becomes its absolute path plus .jpg,
                    // the same name passed to FileUtil.rename, so later callers get a local path
                    // for an image first loaded from the network.
                    if (imgFile.exists()) {

                        String urlToPath = imgFile.getAbsolutePath();
                        item.path = urlToPath + ".jpg";
                        FileUtil.rename(imgFile, imgFile.getName() + ".jpg");
                    }
                }

                clickPosition = position;
                // Show-only grids never offer deletion, even for real images.
                if (isOnlyForShow) {
                    iv_img_close.setVisibility(View.GONE);
                }else{
                    iv_img_close.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Reports the position saved by the last bind, so the add tile sends -1 and others
            // their index.
            if (listener != null) {
                Log.e("--- onItemClick", "clickPosition =" + clickPosition);
                listener.onItemClick(v, clickPosition);
            }

        }
    }


}
