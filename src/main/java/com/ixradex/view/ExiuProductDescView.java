/*
 * Builds a product description block from a mixed list: String entries become small grey text
 * rows, PicStorage entries become center-cropped images loaded through ExiuGlideUtil, and entries
 * of any other type are skipped. The caller creates the view and then calls initView with the
 * list. Rows keep list order inside the inflated layout's goodslin container, and that layout is
 * added to this view.
 */
package com.ixradex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;

import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.component.utils.ExiuGlideUtil;

/**
 * 美容详情商品展示框控件
 * 
 *
 */
public class ExiuProductDescView extends LinearLayout{

	public ExiuProductDescView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ExiuProductDescView(Context context) {
		super(context);
	}

	/**
	 * Each call inflates a fresh copy of the layout and appends it, so a second call stacks a
	 * second block below the first. A null list throws at data.size().
	 */
	public void initView(List<Object> data) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.view_mer_goods_listview, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.goodslin);
		for (int i = 0; i < data.size(); i++) {
			LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			if (data.get(i) instanceof String) { // 文本
				TextView textview = new TextView(getContext());
				textview.setLayoutParams(param);
				textview.setPadding(20, 5, 10, 10);
				textview.setTextSize(12);
				textview.setTextColor(getResources().getColor(
						R.color.novel_bottom_bar_deltext_color));
				textview.setText((String) data.get(i));
				layout.addView(textview);
			} else if (data.get(i) instanceof PicStorage) { // 图片
				View imageLayout = LayoutInflater.from(getContext()).inflate(
						R.layout.view_mer_imageview, null);
				// Side padding only, so consecutive images sit flush on top of each other.
				imageLayout.setPadding(10, 0, 10, 0);
				ImageView imageView = (ImageView) imageLayout
						.findViewById(R.id.imageViewgoods);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				PicStorage ps = (PicStorage) data.get(i);
				ExiuGlideUtil.display(imageView, ps, null);
				layout.addView(imageLayout);
			}
		}
		// The finished layout is attached only after every row has been added.
		addView(view);
	}
}
