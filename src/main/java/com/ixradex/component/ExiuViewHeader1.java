package com.ixradex.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.draberex.components.ExiuSelectViewBase;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.IExiuSelectView.SelectItemModel;

/**
 * Title bar built in code. The type picks its parts: 3 and 7 have no back button, 4 and 6 show a
 * search box, 4 and 7 a city label (id 105) that opens the select model, 11, 14 and 15 an icon
 * with id 100 + type, 17 map and search icons, 18 a favourite box (R.id.coddect). A right text
 * button (id 100) is shown when a right text is given. Every button calls the listener.
 */
public class ExiuViewHeader1 extends LinearLayout {

	public static final int BACK_ID = R.id.back;
	public static final int SEARCH_CONTENT_ID = 103;
	private static final int RIGHT_ID = 100;
	private static final int CITY_ID = 105;

	public static class Ids {
		public static final int Back = BACK_ID;
		public static final int Search = 101;
		public static final int Map = 102;
	}

	public interface onChangeTextview {
		void getvalues(String value);
	}

	private TextView mTitle;
	private onChangeTextview mOnchangeTextview;

	public ExiuViewHeader1(Context context) {
		this(context, null);
	}

	public ExiuViewHeader1(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight(dp(48));
	}

	public void initView(String title, int type, OnClickListener listener) {
		initView(title, null, type, listener, (SelectItemModel) null);
	}

	public void initView(String title, int type, OnClickListener listener, int bgColor) {
		initView(title, null, type, listener, bgColor);
	}

	public void initView(String title, String right, int type, OnClickListener listener, int bgColor) {
		initView(title, right, type, listener, bgColor, null);
	}

	public void initView(String title, String right, int type, OnClickListener listener, int bgColor,
			SelectItemModel model) {
		initView(title, right, type, listener, model);
		setBgColor(bgColor);
	}

	public void initView(String title, String right, int type, OnClickListener listener, SelectItemModel model) {
		removeAllViews();
		if (type != 3 && type != 7) {
			addView(icon(BACK_ID, R.drawable.com_nav_return, listener));
		}
		if (type == 4 || type == 7) {
			addView(city(model));
		}
		if (type == 4 || type == 6) {
			EditText search = new EditText(getContext());
			search.setId(SEARCH_CONTENT_ID);
			search.setHint(title);
			search.setSingleLine(true);
			addView(search, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		} else {
			mTitle = new TextView(getContext());
			mTitle.setText(title);
			mTitle.setTextColor(Color.WHITE);
			mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			mTitle.setGravity(Gravity.CENTER);
			mTitle.setSingleLine(true);
			addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		if (type == 11) {
			addView(icon(100 + type, R.drawable.car_cart, listener));
		} else if (type == 14) {
			addView(icon(100 + type, R.drawable.carowner_more_icon, listener));
		} else if (type == 15) {
			addView(icon(100 + type, R.drawable.carowner_delete_icon1, listener));
		} else if (type == 17) {
			addView(icon(Ids.Map, R.drawable.map_icon_top, listener));
			addView(icon(Ids.Search, android.R.drawable.ic_menu_search, listener));
		} else if (type == 18) {
			CheckBox favorite = new CheckBox(getContext());
			favorite.setId(R.id.coddect);
			favorite.setOnClickListener(listener);
			addView(favorite);
		}
		if (!TextUtils.isEmpty(right)) {
			TextView rightView = new TextView(getContext());
			rightView.setId(RIGHT_ID);
			rightView.setText(right);
			rightView.setTextColor(Color.WHITE);
			rightView.setPadding(dp(12), 0, dp(12), 0);
			rightView.setOnClickListener(listener);
			addView(rightView);
		}
	}

	private ImageView icon(int id, int drawable, OnClickListener listener) {
		ImageView view = new ImageView(getContext());
		view.setId(id);
		view.setImageResource(drawable);
		view.setPadding(dp(12), dp(12), dp(12), dp(12));
		view.setOnClickListener(listener);
		return view;
	}

	/** The city label opens the select model; the chosen value is shown and passed on. */
	private TextView city(final SelectItemModel model) {
		final TextView city = new TextView(getContext());
		city.setId(CITY_ID);
		city.setTextColor(Color.WHITE);
		city.setPadding(dp(12), 0, dp(12), 0);
		if (model != null) {
			city.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ExiuSelectViewBase.buildSelectView(getContext(), model, new IExiuSelectView.ISelectDone() {
						@Override
						public void selectDone(boolean isOk) {
							if (!isOk) {
								return;
							}
							city.setText(model.getSelectedValues());
							if (mOnchangeTextview != null) {
								mOnchangeTextview.getvalues(city.getText().toString());
							}
						}
					});
				}
			});
		}
		return city;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setBgColor(int color) {
		setBackgroundColor(color);
	}

	public void setOnchangeTextview(onChangeTextview listener) {
		mOnchangeTextview = listener;
	}

	public void setTitle(String title) {
		if (mTitle != null) {
			mTitle.setText(title);
		}
	}
}
