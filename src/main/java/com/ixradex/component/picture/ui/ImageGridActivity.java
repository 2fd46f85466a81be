package com.ixradex.component.picture.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixradex.component.picture.ImagePicker;
import com.ixradex.component.picture.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the pictures on the device. The user ticks up to the picker's limit and confirms; in
 * single mode the first tap chooses. The pictures chosen before (kept in ImagePicker) stay
 * chosen, and the whole choice is posted as an IPickerEvent.
 */
public class ImageGridActivity extends Activity {

	private static final String EXTRA_SINGLE = "single";

	private final List<ImageItem> mImages = new ArrayList<ImageItem>();
	private final ArrayList<ImageItem> mSelected = new ArrayList<ImageItem>();
	private boolean mSingle;
	private BaseAdapter mAdapter;

	/** Opens the grid to choose one picture. */
	public static void startSingleNoCrop(Context context) {
		Intent intent = new Intent(context, ImageGridActivity.class);
		intent.putExtra(EXTRA_SINGLE, true);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSingle = getIntent().getBooleanExtra(EXTRA_SINGLE, false);
		if (!mSingle) {
			mSelected.addAll(ImagePicker.getInstance().getSelectedImages());
		}
		loadImages();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mImages.size();
			}

			@Override
			public ImageItem getItem(int position) {
				return mImages.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView view = convertView == null ? new ImageView(ImageGridActivity.this) : (ImageView) convertView;
				int size = parent.getWidth() / 3;
				view.setLayoutParams(new GridView.LayoutParams(size, size));
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view.setPadding(4, 4, 4, 4);
				view.setBackgroundColor(mSelected.contains(getItem(position)) ? Color.rgb(0xf4, 0x71, 0x2d) : Color.TRANSPARENT);
				ImagePicker.getInstance().getImageLoader().displayImage(ImageGridActivity.this, getItem(position).path, view, 0, 0);
				return view;
			}
		};
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(mImages.get(position));
			}
		});
		root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		if (!mSingle) {
			Button done = new Button(this);
			done.setText("完成");
			done.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishWithChoice();
				}
			});
			root.addView(done);
		}
		setContentView(root);
	}

	private void loadImages() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.path = cursor.getString(0);
			item.addTime = cursor.getLong(1);
			mImages.add(item);
		}
		cursor.close();
	}

	private void toggle(ImageItem item) {
		if (mSingle) {
			mSelected.add(item);
			finishWithChoice();
		} else if (mSelected.contains(item)) {
			mSelected.remove(item);
		} else if (mSelected.size() >= ImagePicker.getInstance().getSelectLimit()) {
			Toast.makeText(this, "最多选择" + ImagePicker.getInstance().getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
		} else {
			mSelected.add(item);
		}
		mAdapter.notifyDataSetChanged();
	}

	private void finishWithChoice() {
		ImagePicker.getInstance().setSelectedImages(mSelected);
		ImagePicker.postSelected(new ArrayList<ImageItem>(mSelected), "grid");
		finish();
	}
}
