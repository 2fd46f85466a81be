/*
 * Builds an insurance-option row with a title, an on/off image toggle, a tappable value label and
 * a price shown in one of two text views. Tapping the label opens a choice list built from the
 * values given to setPopValue. The list appears either as a dropdown under the label or as a
 * full-width grid panel with save and close buttons, chosen by a style read from XML attributes.
 * The grid panel stages a tap as a pending value and commits it only on save, while the dropdown
 * commits on tap; both write mCurrentSelectValues and call OnPopSelectedListener. Toggling the
 * switch flips mSwitchIsOpen, reports it with the current value to OnSwitchListener, and recolours
 * and enables or disables the label.
 */
package com.ixradex.view.insurance;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.draberex.components.sdk.utils.UIUtils;

public class InsuranceSchemeSwitchView3 extends RelativeLayout {
	
	private ImageView mSwitch;
	private TextView mPopView;
	private TextView mTitle; 
	private TextView mItemPrice;
	private TextView mRightPrice;
	/**
	 * 0 matches neither popup case in the click listener, so with the one-argument constructor
	 * tapping the label opens nothing; the attribute constructor defaults it to 1, the bottom
	 * grid.
	 */
	private int mShowPopDialogStyle = 0;
	private String mCurrentSelectValues;
	private List<String> mPopValues;
	private PopupWindow mBottomPopWindow;
	private PopupWindow mBelowPopWindow;
	private String mBottomDialogTitle = "";
	/**
	 * Values drawn as checked in the bottom grid; holds the staged tap while the panel is open and
	 * is reset to the committed value when the panel is closed with a tap pending.
	 */
	private List<String> mSelectPopValues;
	/**
	 * Grid tap not yet saved; null means a save keeps mCurrentSelectValues.
	 */
	private String mPendingSelectValue;
	/**
	 * Read only by dispatchTouchEvent; assigned from the attribute in the constructor and not by
	 * setEditable.
	 */
	private boolean mEditable = true;
	private boolean mHasPopDownInit = false;	
	private boolean mHasSwitch = true;
	private String mSwitchTitle = "";
	private boolean mSwitchIsOpen = false;
	private OnPopSelectedListener onPopSelectedListener;
	private OnSwitchListener onSwitchListener;
	
	private double mItemPriceValue;
	
	/**
	 * Maps the COLOR_BLACK and COLOR_LIGHT flags to colour resources; any other value leaves the
	 * view's colour unchanged.
	 */
	public void setTextColor(TextView view, int color_status) {
		switch (color_status) {
		case COLOR_BLACK :
			view.setTextColor(getContext().getResources().getColor(R.color._333333));
			break;
		case COLOR_LIGHT :
			view.setTextColor(getContext().getResources().getColor(R.color._8e8e8e));
			break;
		}
	}
	
	/**
	 * Dark text when the switch is on, light when off; runs after each toggle.
	 */
	private void showTextColor() {
		boolean isChecked = getSwitchOn();
		setTextColor(mTitle, isChecked ? COLOR_BLACK : COLOR_LIGHT);
		setTextColor(mPopView, isChecked ? COLOR_BLACK : COLOR_LIGHT);
		setTextColor(mItemPrice, isChecked ? COLOR_BLACK : COLOR_LIGHT);
	}
	
	
	/**
	 * mHasSwitch and mSwitchIsOpen still hold their initial values when initView runs, so the row
	 * starts with a light, unclickable label, the closed switch image and the right-hand price
	 * hidden.
	 */
	public InsuranceSchemeSwitchView3(Context context) {
		super(context);
		mPopValues = new ArrayList<>();
		mSelectPopValues = new ArrayList<>();
		initView(context);
	}
	
	public InsuranceSchemeSwitchView3(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPopValues = new ArrayList<>();
		mSelectPopValues = new ArrayList<>();
		// Attributes are read by index and before initView, so the title text is already set when
		// the views are bound.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.InsuranceSchemeSwitchView3);
		mShowPopDialogStyle = ta.getInt(7, 1);
		mSwitchTitle = ta.getString(4);
		mBottomDialogTitle = ta.getString(0);
		mHasPopDownInit = ta.getBoolean(2, true);
		mEditable = ta.getBoolean(1, true);
		ta.recycle();
		initView(context);
		// Applies the attribute only to the visibility of the right price and the switch; touch
		// blocking comes from the mEditable flag read above.
		setEditable(mEditable);
	}
	
	public OnPopSelectedListener getOnPopSelectedListener() {
		return onPopSelectedListener;
	}


	public void setOnPopSelectedListener(OnPopSelectedListener onPopSelectedListener) {
		this.onPopSelectedListener = onPopSelectedListener;
	}


	public OnSwitchListener getOnSwitchListener() {
		return onSwitchListener;
	}


	public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
		this.onSwitchListener = onSwitchListener;
	}

	public boolean isHasSwitch() {
		return mHasSwitch;
	}

	/**
	 * Changes only the switch's visibility and the text colours; which price view is used is
	 * decided later by setItemPrice.
	 */
	public void setHasSwitch(boolean hasSwitch) {
		mHasSwitch = hasSwitch;
		displaySwitch();
	}

	public boolean isHasPopDownInit() {
		return mHasPopDownInit;
	}

	/**
	 * false hides the label with INVISIBLE, so it keeps its space in the layout.
	 */
	public void setHasPopDownInit(boolean hasPopDownInit) {
		mHasPopDownInit = hasPopDownInit;
		displayPopInit();
	}

	private void initView(Context context) {
		// Inflating with this as root attaches the layout's children directly to this view, and
		// the returned root is this view, so the lookups below find them.
		RelativeLayout convertView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_insurance_scheme_switch3, this);
		mTitle = ((TextView) convertView.findViewById(R.id.view_insurance_scheme_switch_title));
		mTitle.setText(mSwitchTitle);
		setTextColor(mTitle, mHasSwitch ? COLOR_LIGHT : COLOR_BLACK);
		mPopView = ((TextView) convertView.findViewById(R.id.view_insurance_scheme_switch_popValue));
		mPopView.setOnClickListener(mClickListener);
		setTextColor(mPopView, mHasSwitch ? COLOR_LIGHT : COLOR_BLACK);
		mPopView.setClickable( !mHasSwitch );
		
		mSwitch = (ImageView) convertView.findViewById(R.id.view_insurance_scheme_switch_switchCompat);
		mSwitch.setOnClickListener( mClickListener );
		
		if ( mSwitchIsOpen ) {
			mSwitch.setBackgroundResource( com.ixradex.exiucarowner.R.drawable.switch_open_btn );
		} else {
			mSwitch.setBackgroundResource( com.ixradex.exiucarowner.R.drawable.switch_close_btn );
		}
		
		mItemPrice = (TextView) convertView.findViewById(R.id.view_insurance_scheme_item_price);
		setTextColor(mItemPrice, mHasSwitch ? COLOR_LIGHT : COLOR_BLACK);
		mRightPrice = (TextView) convertView.findViewById(R.id.view_insurance_scheme_show_money);
		if ( mHasSwitch ) {
			mRightPrice.setVisibility(View.GONE);
		} else {
			mItemPrice.setVisibility(View.GONE);
		}
	}
	
	
	private static final int TYPE_SCREEN_BOTTOM = 1;
	private static final int TYPE_VIEW_BELOW = 2;
	
	/**
	 * Same colour mapping as setTextColor, applied to title, label and item price at once
	 * regardless of switch state; a later toggle or setHasSwitch call overwrites it.
	 */
	public void initTitleColor(int color_status) {
		switch (color_status) {
		case COLOR_BLACK :
			mTitle.setTextColor(getContext().getResources().getColor(R.color._333333));
			mPopView.setTextColor(getContext().getResources().getColor(R.color._333333));
			mItemPrice.setTextColor(getContext().getResources().getColor(R.color._333333));
			break;
		case COLOR_LIGHT :
			mTitle.setTextColor(getContext().getResources().getColor(R.color._8e8e8e));
			mPopView.setTextColor(getContext().getResources().getColor(R.color._8e8e8e));
			mItemPrice.setTextColor(getContext().getResources().getColor(R.color._8e8e8e));
			break;
		}
	}
	
	public void setPopViewClickable(boolean clickable) {
		mPopView.setClickable(clickable);
	}
	
	/**
	 * Shared by the switch image and the value label and dispatched by view id.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			int id = v.getId();
			if (id == R.id.view_insurance_scheme_switch_switchCompat) {
				setSwitchOnAndOff();
			} else if (id == R.id.view_insurance_scheme_switch_popValue) {
				switch (mShowPopDialogStyle) {
				case TYPE_SCREEN_BOTTOM:
					showPopDialogByBottom();
					break;
				case TYPE_VIEW_BELOW:
					showPopDialogBelow();
					break;
				}
			}
		}
	};
	
	/**
	 * The three texts are dark when there is no switch or the switch is open, and light otherwise;
	 * for example, a present but closed switch gives light text.
	 */
	private void displaySwitch() {
		mSwitch.setVisibility(mHasSwitch ? View.VISIBLE : View.GONE);
		setTextColor(mPopView, (!mHasSwitch || mSwitchIsOpen) ? COLOR_BLACK : COLOR_LIGHT);
		setTextColor(mTitle, (!mHasSwitch || mSwitchIsOpen) ? COLOR_BLACK : COLOR_LIGHT);
		setTextColor(mItemPrice, (!mHasSwitch || mSwitchIsOpen) ? COLOR_BLACK : COLOR_LIGHT);
	}
	
	private void displayPopInit() {
		mPopView.setVisibility(mHasPopDownInit ? View.VISIBLE : View.INVISIBLE);
	}
	
	public double getItemPrice() {
		return mItemPriceValue;
	}

	/**
	 * With mHasSwitch true the price goes in the item price view and the right-hand view is
	 * hidden, otherwise the reverse. The double is concatenated as is, so 100 shows as 100.0元.
	 */
	public void setItemPrice(double price) {
		KLog.e("---switch view 3", "setItemPrice, price = " + price + ", mHasSwitch = " + mHasSwitch);
		mItemPriceValue = price;
		if ( mHasSwitch ) {
			mItemPrice.setVisibility(View.VISIBLE);
			mRightPrice.setVisibility(View.GONE);
			mItemPrice.setText(price + "元");
		} else {
			mRightPrice.setVisibility(View.VISIBLE);
			mItemPrice.setVisibility(View.GONE);
			mRightPrice.setText(price + "元");
		}
	}

	/**
	 * Arrays.asList wraps the caller's array, so later writes to that array show in the lists. An
	 * empty array makes both popup methods return without showing anything.
	 */
	public void setPopValue(String[] popValues) {
		mPopValues = Arrays.asList( popValues );
	}

	/**
	 * Empty or null input shows --. The value is appended to the checked list without clearing it,
	 * so a second call before any grid tap adds a second checked entry.
	 */
	public void setDefaultPopValue(String value) {
		if ( TextUtils.isEmpty(value) ) {
			value = "--";
		}
		mCurrentSelectValues = value;
		mSelectPopValues.add(mCurrentSelectValues);
		mPopView.setText(value);
	}
	
	private void showPopDialogBelow() {
		if ( mPopValues.size() > 0 ) {
			// Built once on the first tap and reused; later taps just show it again with the same
			// adapter.
			if ( mBelowPopWindow == null ) {
				ListView popWindowList = new ListView(getContext());
				popWindowList.setDivider(getResources().getDrawable(R.color._9f9f9f));
				popWindowList.setDividerHeight(2);
				popWindowList.setBackgroundColor(getResources().getColor(R.color.novel_bottombar_background));
				popWindowList.setAdapter(new BelowListAdapter());
				
				// Width is a fixed 400 pixels and height wraps the list; passing focusable true
				// lets the window take focus while open.
				mBelowPopWindow = new PopupWindow(popWindowList, 400, LayoutParams.WRAP_CONTENT, true);
				mBelowPopWindow.setOutsideTouchable(true);
				mBelowPopWindow.setFocusable(true);
				// Returning false leaves every touch to the popup's normal handling.
				mBelowPopWindow.setTouchInterceptor(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						
						return false;
					}
				});
				// A background drawable is set so the outside-touchable setting can dismiss the
				// window on a tap outside it.
				mBelowPopWindow.setBackgroundDrawable(new BitmapDrawable());
			}
			int[] location = new int[2];
			mPopView.getLocationOnScreen(location);
			// Drops the list below the label, shifted by half the label width minus 50 pixels; a
			// 300-pixel label gives an offset of 100.
			mBelowPopWindow.showAsDropDown(mPopView, mPopView.getWidth() / 2 - 50, 0);
		}
	}
	
	private class BelowListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPopValues.size();
		}

		@Override
		public Object getItem(int position) {
			return mPopValues.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled rows get a new click listener on each bind, so the captured position always
		 * matches the row's current item.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TextView textView = null;
			if ( convertView == null ) {
				textView = new TextView(getContext());
			} else {
				textView = (TextView) convertView;
			}
			textView.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.white));
			textView.setPadding(15, 15, 15, 15);
			textView.setText(mPopValues.get(position));
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The value is stored even if the window is no longer showing; the label
					// update, dismissal and listener call happen only while it shows.
					mCurrentSelectValues = mPopValues.get(position);
					if ( mBelowPopWindow != null && mBelowPopWindow.isShowing() ) {
						mPopView.setText( mCurrentSelectValues );
						mBelowPopWindow.dismiss();
						if ( onPopSelectedListener != null ) {
							onPopSelectedListener.onSelected(mCurrentSelectValues);
						}
					}
				}
			});
			return textView;
		}
	}
	
	
	private void showPopDialogByBottom() {
		if ( mPopValues.size() > 0 ) {
			// Built once, and the title text is captured then, so later changes to
			// mBottomDialogTitle do not reach the panel.
			if ( mBottomPopWindow == null ) {
				LinearLayout parentbuttomView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_insurance_scheme_popwindow_buttom, null);
				 ImageView closeImg = ((ImageView)parentbuttomView.findViewById(R.id.view_insurance_scheme_popDialog_parentbuttom_close));
				closeImg.setOnClickListener(mClickBottomPopListener);
				ImageView saveImg = ((ImageView)parentbuttomView.findViewById(R.id.view_insurance_scheme_popDialog_parentbuttom_save));
				saveImg.setOnClickListener(mClickBottomPopListener);
				TextView title = ((TextView)parentbuttomView.findViewById(R.id.view_insurance_scheme_popDialog_parentbuttom_title));
				title.setText( mBottomDialogTitle );
				GridView gridContainer = ((GridView)parentbuttomView.findViewById(R.id.view_insurance_scheme_popDialog_parentbuttom_container));
				// Selection is handled by the click listener each cell puts on its own layout in
				// BottomGridAdapter.
				gridContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
					}
				});
				gridContainer.setAdapter(new BottomGridAdapter());
				mBottomPopWindow = new PopupWindow(parentbuttomView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
				mBottomPopWindow.setOutsideTouchable(true);
				mBottomPopWindow.setFocusable(true);
				mBottomPopWindow.setTouchInterceptor(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						
						return false;
					}
				});
				mBottomPopWindow.setBackgroundDrawable(new BitmapDrawable());
			}
			// anchor the popup on the activity's content frame
			View parentView = (View) getParent();
			// When the direct parent is the content frame, the popup is anchored on this view
			// instead; showAtLocation uses the anchor only to find the window, and the position
			// comes from the gravity and offsets.
			if (parentView instanceof FrameLayout && parentView.getId() == android.R.id.content) {
				parentView = InsuranceSchemeSwitchView3.this;
			} else {
				// Otherwise climbs the hierarchy parent by parent until it reaches the content
				// frame, which requires this view to sit inside one.
				while (true) {
					View view = (View) parentView.getParent();
					if (view instanceof FrameLayout && view.getId() == android.R.id.content) {
						parentView = view;
						break;
					}
					parentView = view;
				}
			}
			// Placed by the gravity constant with zero offsets, relative to the window rather than
			// to the anchor.
			mBottomPopWindow.showAtLocation(parentView, 94, 0, 0);
		}
	}
	
	private View.OnClickListener mClickBottomPopListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Save commits the value of the last grid tap, or the default if none was tapped.
			if (id == R.id.view_insurance_scheme_popDialog_parentbuttom_save) {
				if ( mBottomPopWindow != null && mBottomPopWindow.isShowing() ) {
					// A save with no tap since the last commit re-sends the current value to the
					// listener unchanged.
					if ( mPendingSelectValue != null ) {
						mCurrentSelectValues = mPendingSelectValue;
						mPendingSelectValue = null;
					}
					mPopView.setText( mCurrentSelectValues );
					mBottomPopWindow.dismiss();
					if ( onPopSelectedListener != null ) {
						onPopSelectedListener.onSelected(mCurrentSelectValues);
					}
				}
			} else if (id == R.id.view_insurance_scheme_popDialog_parentbuttom_close) {
				// Close resets the checked list only when a tap was staged, restoring the check to
				// the committed value so reopening shows it.
				if ( mPendingSelectValue != null ) {
					mPendingSelectValue = null;
					mSelectPopValues.clear();
					mSelectPopValues.add(mCurrentSelectValues);
				}
				if ( mBottomPopWindow != null && mBottomPopWindow.isShowing() ) {
					mBottomPopWindow.dismiss();
				}
			}
		}
	};

	private class BottomGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPopValues.size();
		}

		@Override
		public Object getItem(int position) {
			return mPopValues.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if ( convertView == null ) {
				convertView = LayoutInflater.from(getContext()).inflate(com.ixradex.exiucarowner.R.layout.view_select_grid_ctrl_item, null);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView.findViewById(com.ixradex.exiucarowner.R.id.select_grid_item_tv);
				holder.layout = (LinearLayout) convertView.findViewById(com.ixradex.exiucarowner.R.id.select_grid_item);
				holder.checkbox = (CheckBox) convertView.findViewById(com.ixradex.exiucarowner.R.id.select_grid_item_cb);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String val = mPopValues.get(position);
			holder.textView.setText(val);
			// A cell is checked when its text is in mSelectPopValues, so equal strings in
			// mPopValues are checked together.
			if ( mSelectPopValues.contains(val) ) {
				holder.checkbox.setChecked(true);
			} else {
				holder.checkbox.setChecked(false);
			}
			holder.layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A tap replaces the checked set with this one value and stages it; nothing is
					// committed until save, and notifyDataSetChanged redraws the checks.
					mSelectPopValues.clear();
					mPendingSelectValue = mPopValues.get(position);
					mSelectPopValues.add(mPendingSelectValue);
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
		
		class ViewHolder {
			TextView textView;
			LinearLayout layout;
			CheckBox checkbox;
		}
		
		
		
	}

	/**
	 * The image is chosen from the old state before the flag flips: a closed switch gets the open
	 * image, then mSwitchIsOpen becomes true and the listener receives true with the current
	 * value. Colours and label clickability then follow the new state.
	 */
	private void setSwitchOnAndOff() {
		mSwitch.setBackgroundResource( mSwitchIsOpen ? com.ixradex.exiucarowner.R.drawable.switch_close_btn : com.ixradex.exiucarowner.R.drawable.switch_open_btn );
		mSwitchIsOpen = !mSwitchIsOpen;
		if ( onSwitchListener != null ) {
			onSwitchListener.onChanged(mSwitchIsOpen, mCurrentSelectValues);
		}
		showTextColor();
		shiftPopView();
	}
	
	private void showPopViewClickable() {
		boolean isChecked = getSwitchOn();
		mPopView.setVisibility( isChecked ? VISIBLE : INVISIBLE);
	}
	
	/**
	 * When the switch is on, the label is clickable and shows the arrow; when off, it is not
	 * clickable and gets the other arrow drawable. Bounds are set from the drawable's minimum size
	 * because setCompoundDrawables draws only within set bounds.
	 */
	private void shiftPopView() {
		boolean isChecked = getSwitchOn();
		if ( isChecked ) {
			mPopView.setClickable(true);
			Drawable img = UIUtils.getResources().getDrawable(R.drawable.insurance_up_arrow);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			mPopView.setCompoundDrawables(img, null, null, null);
		} else {
			mPopView.setClickable(false);
			Drawable img = UIUtils.getResources().getDrawable(R.drawable.insurance_up_arrow_trans);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			mPopView.setCompoundDrawables(img, null, null, null);
		}
	}

	/**
	 * Null until setDefaultPopValue or a popup selection runs.
	 */
	public String getSelectPopupValue() {
		return mCurrentSelectValues;
	}
	
	public boolean getSwitchOn() {
		return mSwitchIsOpen;
	}
	
	/**
	 * Only swaps the visibility of the right price and the switch; mEditable is not changed, so
	 * touch blocking in dispatchTouchEvent is unaffected.
	 */
	public void setEditable(boolean isEditable) {
		if ( !isEditable ) {
			if ( mRightPrice != null ) { mRightPrice.setVisibility(View.VISIBLE); }
			if ( mSwitch != null ) { mSwitch.setVisibility(View.GONE); }
		} else {
			if ( mRightPrice != null ) { mRightPrice.setVisibility(View.GONE); }
			if ( mSwitch != null ) { mSwitch.setVisibility(View.VISIBLE); }
		}
	}
	
	/**
	 * When mEditable is false, every touch is reported as handled here and never reaches the
	 * children, so neither the switch nor the label reacts.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if ( !mEditable ) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	/**
	 * Called after each toggle with the new state and the committed value, which may be null.
	 */
	public static interface OnSwitchListener {
		public void onChanged(boolean isChecked, String currentSelectValue);
	}
	
	/**
	 * Called with the committed value from a dropdown tap or from the bottom panel's save.
	 */
	public static interface OnPopSelectedListener {
		public void onSelected(String currentSelectValue);
	}
	
	/**
	 * Flags for setTextColor and initTitleColor; a value other than these two changes nothing.
	 */
	public static final int COLOR_LIGHT = 1;
	public static final int COLOR_BLACK = 2;
}
