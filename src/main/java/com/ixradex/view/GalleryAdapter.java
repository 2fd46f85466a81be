package com.ixradex.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixradex.util.ImageViewHelper;

import net.draberex.component.image.PicStorage;

import java.util.List;

/**
 * Square thumbnails of pictures in a row; a tap goes to the item click listener.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ViewHolder(ImageView view) {
			super(view);
		}
	}

	private final Context mContext;
	private final List<PicStorage> mPics;
	private OnItemClickLitener mListener;

	public GalleryAdapter(Context context, List<PicStorage> pics) {
		mContext = context;
		mPics = pics;
	}

	public void setOnItemClickLitener(OnItemClickLitener listener) {
		mListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ImageView view = new ImageView(mContext);
		int size = (int) (80 * mContext.getResources().getDisplayMetrics().density);
		RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
		params.rightMargin = 10;
		view.setLayoutParams(params);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		ImageViewHelper.display((ImageView) holder.itemView, mPics.get(position), null);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(v, holder.getAdapterPosition());
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mPics == null ? 0 : mPics.size();
	}
}
