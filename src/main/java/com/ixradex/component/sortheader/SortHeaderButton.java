/*
 * Renders one sort-header tab (a title, up/down arrow icons and an underline) for a single menu
 * item and reacts to taps according to the item's type. Type 1 items toggle an
 * ascending/descending state that is written back into the item, and they report completion at
 * once. Types 2 and 3 open a popup whose content view is built by reflection from the item's
 * display class; they report completion only when that popup is dismissed with confirmation. Each
 * tap is passed to the selected listener, and the owner is expected to call changeUI on the
 * buttons to highlight one and reset the others.
 */
package com.ixradex.component.sortheader;

import net.draberex.components.sortheader.ExiuPopWindow;
import net.draberex.components.sortheader.ExiuSortViewBase;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.draberex.components.ExiuListSortHeader;
import com.ixradex.component.R;

import java.lang.reflect.Constructor;

public class SortHeaderButton extends net.draberex.components.sortheader.SortHeaderButton {
	// UI
	private View mParentView;
	private TextView mTitle;
	private ImageView mUp, mDown;
	private TextView mLine;
	private ExiuPopWindow mPopWindow;

	// data
	private ExiuListSortHeader.MenuItem mItem;
	private Drawable mUpNormal, mUpSelected,mDownNormal,mDownSelected;
	private int mNormalColor, mSelectedColor;
	private ExiuListSortHeader.SortBtSelectedListener mBtSelectedListener;
	private View mParentLayout;
	private ExiuListSortHeader.ISelectDone mDoneListener;

	public SortHeaderButton(Context context) {
		super(context);
	}

	/**
	 * Only this constructor inflates the layout and stores the item, parent anchor and done
	 * callback; the Context-only constructor sets none of these.
	 */
	public SortHeaderButton(Context context, ExiuListSortHeader.MenuItem item,
			View parent, ExiuListSortHeader.ISelectDone selectDone) {
		super(context);
		mItem = item;
		mParentLayout=parent;
		mDoneListener=selectDone;
		mNormalColor=getResources().getColor(R.color.sort_header_normal_color);
		initView();
	}

	private void initView() {
		mParentView = LayoutInflater.from(getContext()).inflate(
				R.layout.component_sortheader_bt, this);

		mTitle = (TextView) mParentView.findViewById(R.id.sort_header_bt_title);
		mUp = (ImageView) mParentView.findViewById(R.id.sort_header_img_up);
		mDown = (ImageView) mParentView.findViewById(R.id.sort_header_img_down);
		mLine = (TextView) mParentView.findViewById(R.id.sort_header_line);

		// 初始化视图
		mTitle.setText(mItem.getNode().toString());
		// Weight 1 with MATCH_PARENT lets sibling buttons in the header LinearLayout share its
		// width by weight.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		setLayoutParams(lp);
		setOnClickListener(onItemClickListener);
		 
		//set indicator icon
		mUpNormal=mUpSelected=getResources().getDrawable(R.drawable.ic_sort_u_normal);
		mDownNormal=mDownSelected=getResources().getDrawable(R.drawable.ic_sort_d_normal);
		// Starts in the unselected look: normal text colour, a 5-pixel underline and, for popup
		// types, the up arrow hidden.
		changeUI(false,null);
	}

	View.OnClickListener onItemClickListener=new OnClickListener() {
		public void onClick(View v) {
			// Type 1 sorts in place, type 2 opens a popup without fullMatchWindow and type 3 opens
			// one with it; any other type does nothing here but still notifies the listener.
			switch (mItem.getType()) {
			case 1:
				// do sort
				doSort(mItem.getSortState());
				break;
			case 2:
				// complex query
				showPopWindow(false);
				break;
			case 3:
				// area query
				showPopWindow(true);
				break;
			}
			//sort callback
			if(mBtSelectedListener!=null){
				mBtSelectedListener.onSelected(SortHeaderButton.this);
			}
			//对于排序类型，在点击时就默认进行了
			if(1==mItem.getType()){
				if(mDoneListener!=null){
					mDoneListener.selectDone();
				}
			}
		}
	};
	
	// outside method
	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title){
		mTitle.setText(title);
	}

	/**
	 * 设置颜色样式
	 * @param color
	 */
	public void setColor(int color) {
		mSelectedColor=color;
		mLine.setBackgroundColor(mSelectedColor);
	}
	
	/**
	 * 设置向上向下图标
	 * @param indicator 必须为数组，包含两个元素{up,down}
	 */
	public void setIndicator(Drawable[] indicator){
		// Anything other than exactly two drawables is ignored; only the selected icons change,
		// and the normal ones stay as loaded in initView.
		if(indicator!=null&&indicator.length==2){
			mUpSelected=indicator[0];
			mDownSelected=indicator[1];
		}
	}
	
	/**
	 * 设置点击回调
	 * @param onSelectedListener
	 */
	public void setSelectedListener(ExiuListSortHeader.SortBtSelectedListener onSelectedListener) {
		mBtSelectedListener=onSelectedListener;
	}
	
	/**
	 * 获取当前menu item
	 */
	public ExiuListSortHeader.MenuItem getMenuItem(){
		return mItem;
	}
	
	/**
	 * 修改自身状态
	 * @param b
	 * @param selectedBt 如果为排序类型，需要传入当前被点击的对象
	 */
	public void changeUI(boolean b,SortHeaderButton selectedBt){
		// The cast assumes the underline sits inside a RelativeLayout in the inflated layout.
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) mLine.getLayoutParams();
		// Popup-type buttons show only the down arrow, which switches between its selected and
		// normal drawable with b.
		if(2 == mItem.getType()||3==mItem.getType()){
			mUp.setVisibility(GONE);
			mDown.setImageDrawable(b?mDownSelected:mDownNormal);
		}
		if(b){
			mTitle.setTextColor(mSelectedColor);
			// Selected draws a 10-pixel underline and uses mSelectedColor from setColor;
			// unselected uses 5 pixels and the normal colour.
			lp.height=10;
			mLine.setLayoutParams(lp);
		}else{
			mTitle.setTextColor(mNormalColor);
			lp.height=5;
			mLine.setLayoutParams(lp);
			//changeUI时本身，若传入有selectedBt，则说明点击的是排序按钮切本身也是该按钮，需要将其它排序按钮重置
			if(selectedBt!=null){
				resetSortTypeBt(selectedBt);
			}
		}
	}
	
	//重置排序类型按钮
	private void resetSortTypeBt(SortHeaderButton selectedBt){
		//如果点击的是排序而且自己也是排序，则重置状态
		if(selectedBt.getMenuItem().getType()==1&&mItem.getType()==1){
			mUp.setImageResource(R.drawable.ic_sort_u_normal);
			mDown.setImageResource(R.drawable.ic_sort_d_normal);
			mItem.setSortState(0);
			mItem.setValue("");
		}
	}
	
	//sort exiu list
	private void doSort(int sortState) {
		// Each tap cycles the state: 0 or -1 becomes 1 with value "0" and the up arrow lit, and 1
		// becomes -1 with value "1" and the down arrow lit. From a reset state of 0, taps give 1,
		// -1, 1 and so on; any other state changes nothing.
		switch (sortState) {
		case -1:
		case 0:
			mUp.setImageDrawable(mUpSelected);
			mDown.setImageDrawable(mDownNormal);
			mItem.setSortState(1);
			mItem.setValue("0");
			break;
		case 1:
			mUp.setImageDrawable(mUpNormal);
			mDown.setImageDrawable(mDownSelected);
			mItem.setSortState(-1);
			mItem.setValue("1");
			break;
		}
	}
	
	//show pop window
	private void showPopWindow(boolean fullMatchWindow){
		// The popup is built once, so its content view and constructor flag come from the first
		// tap; later taps only show it again, anchored to mParentLayout.
		if(mPopWindow==null){
			mPopWindow=new ExiuPopWindow(getContext(),getDispalyView(),fullMatchWindow);
		}
		mPopWindow.showPopupWindow(mParentLayout,fullMatchWindow);
	}
	
	/**
	 * 隐藏pop window
	 * @param isConfirm 是否需要回调
	 */
	public void dissmissPopWindow(boolean isConfirm){
		// Nothing happens if no popup exists or it is already hidden, so the done callback fires
		// only for a popup that was visible.
		if(mPopWindow!=null&&mPopWindow.isShowing()){
			mPopWindow.dismiss();
			if(isConfirm){
				if(mDoneListener!=null){
					mDoneListener.selectDone();
				}
			}
		}
	}
	
	//get display view
	private ExiuSortViewBase getDispalyView(){
		ExiuSortViewBase d=null;
		try{
			// The display class needs a public constructor that takes only a Context; any failure
			// in lookup, construction, cast or initView is logged and yields null.
			Class cla=mItem.getDisplayClassName();
			Class[] type={Context.class};
			Object[] parms={getContext()};
			Constructor con=cla.getConstructor(type);
			d=(ExiuSortViewBase) con.newInstance(parms);
			d.initView(mItem);
		}catch(Exception e){
			e.printStackTrace();
			d=null;
		}
		return d;
	}
	
}
