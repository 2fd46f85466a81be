package com.ixradex.component.picture.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixradex.component.picture.ImagePicker;
import com.ixradex.component.picture.bean.ImageItem;

import java.util.ArrayList;

/**
 * Shows the chosen pictures one by one, from "selected_image_position". Unless
 * "extra_preview_nodel" is set, the shown picture can be deleted; the pictures left are then
 * posted as an IPickerEvent.
 */
public class ImagePreviewDelActivity extends Activity {

	private ArrayList<ImageItem> mItems;
	private ViewPager mPager;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
		if (mItems == null) {
			mItems = new ArrayList<ImageItem>();
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mPager = new ViewPager(this);
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mItems.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView view = new ImageView(ImagePreviewDelActivity.this);
				ImageItem item = mItems.get(position);
				if (!TextUtils.isEmpty(item.path)) {
					ImagePicker.getInstance().getImageLoader().displayImage(ImagePreviewDelActivity.this, item.path, view, 0, 0);
				} else {
					ImagePicker.getInstance().getImageLoader().displayNetImage(ImagePreviewDelActivity.this, item.url, view, 0, 0);
				}
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}
		});
		root.addView(mPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		mPager.setCurrentItem(getIntent().getIntExtra("selected_image_position", 0));
		if (!getIntent().getBooleanExtra("extra_preview_nodel", false)) {
			Button delete = new Button(this);
			delete.setText("删除");
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteCurrent();
				}
			});
			root.addView(delete);
		}
		setContentView(root);
	}

	private void deleteCurrent() {
		if (mItems.isEmpty()) {
			return;
		}
		mItems.remove(mPager.getCurrentItem());
		mPager.getAdapter().notifyDataSetChanged();
		ImagePicker.getInstance().setSelectedImages(mItems);
		ImagePicker.postSelected(new ArrayList<ImageItem>(mItems), "preview delete");
		if (mItems.isEmpty()) {
			finish();
		}
	}
}
