/*
 * Shows up to three pictures from a list of PicStorage items as rounded thumbnails in a
 * RecyclerView. onCreateViewHolder inflates one item layout per row, and onBindViewHolder loads
 * that row's picture through ExiuGlideUtil with a drawable fallback. getItemCount caps the row
 * count at three.
 */
package com.ixradex.fragment.owner.social.joke;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.exiucarowner.R;

import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.component.utils.ExiuGlideUtil;

public class JokeImgsAdapter extends RecyclerView.Adapter {

    /**
     * Pictures to show; only the first three are ever bound.
     */
    private List<PicStorage> imgContents;//预览
    private Boolean isDetail;

    private Context context;
    public JokeImgsAdapter(List<PicStorage> imgContents, Boolean isDetail, Context context) {
        this.imgContents = imgContents;
        this.isDetail = isDetail;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent means the item root's layout_* attributes are not applied
        // against the RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.joke_img_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder myHolder = (ViewHolder)holder;
        // A one-element sublist hands the helper only this row's picture, e.g. position 1 gives
        // subList(1, 2).
        ExiuGlideUtil.displayRound(myHolder.imageView, imgContents.subList(position, position + 1), com.ixradex.R.drawable.car_cart);
        if (getItemCount() == 3 && position == 2) {
        }
    }

    @Override
    public int getItemCount() {
        // A list of 5 pictures yields 3 rows, and a list of 2 yields 2 rows.
        return imgContents.size() <= 3 ? imgContents.size() : 3;
    }

    private class ViewHolder extends BaseViewHolder {
        public ImageView imageView;
        public FrameLayout lf_last_num;
        public TextView tv_last_num;

        public ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(com.ixradex.R.id.iv_joke_img);
            lf_last_num = (FrameLayout) view.findViewById(R.id.lf_last_num);
            tv_last_num = (TextView) view.findViewById(R.id.tv_last_num);
        }

    }

}
