/*
 * Shows a string list in a popup that drops below an anchor view at the anchor's width, and passes
 * taps on an entry to the registered OnItemClickListener. The list view and its adapter are built
 * once and kept. The popup window is created on show and dropped on dismiss, so each later show
 * wraps the same list in a new window.
 */
package com.ixradex.component.baidumap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixradex.component.utils.ResUtils;

import java.util.List;

public class ListPop
{
	//PopupWindow pop弹出窗体对象
	private PopupWindow popupWindow = null;
	//弹出框中显示的列表
	private ListView lvTextList = null;
	//ListView Text和text的Adapter
	private TextAdapter mTextAdapter;
	//上下文对象
	private Context mContext;

	private OnItemClickListener onItemClickListener = null;

	public ListPop(Context context) {
		mContext = context;
	}

	public boolean dismissPop( )
	{
		// Returns true only when a showing popup was closed; clearing the reference makes the next
		// show build a fresh window.
		if ( isShown( ) )
		{
			popupWindow.dismiss( );
			popupWindow = null;
			return true;
		}
		return false;
	}

	public boolean isShown( )
	{
		if ( popupWindow != null && popupWindow.isShowing( ) )
		{
			return true;
		}
		return false;
	}


	/**
	 * A target not yet laid out, with width 0, gets no popup, and if none was ever created the
	 * adapter is still null and the data is dropped. When the popup is already shown, the window
	 * stays and only the data is replaced.
	 */
	public void showListPopup(List<String> array, View targetView)
	{
		// 判断弹出框(PopupWindow)，有没有在当前的 Activity 窗口弹出显示
		if ( targetView.getWidth( ) > 0 && !isShown( ) )
		{
			PopupWindow popWin = createPopWindow( targetView );
			popWin.showAsDropDown( targetView );
		}
		//将数据加载到adapter中
		if ( mTextAdapter != null )
		{
			mTextAdapter.setDataList( array );
		}
	}



	/**
	 * 创建popwindow弹出窗口
	 * -说明：尚未创建时才新建popwindow弹出窗口
	 * -调用：1）showListPopup()
	 */
	private PopupWindow createPopWindow( View targetView )
	{
		if ( popupWindow == null )
		{
			int [ ] leftLocation = new int [ 2 ] ;
			targetView.getLocationInWindow( leftLocation );
			// 宽度与目标视图相同,高度包裹内容
			popupWindow = new PopupWindow(getAdviceListView(), targetView.getWidth(),
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT );
			popupWindow.setInputMethodMode( PopupWindow.INPUT_METHOD_NEEDED );
			// On older Android versions a popup needs a background for outside touches to dismiss
			// it.
			popupWindow.setBackgroundDrawable( mContext.getResources( ).getDrawable( ResUtils.getColorIdentifier(mContext, "transparent") ) );
			popupWindow.setOutsideTouchable( true );
			popupWindow.setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
		}
		return popupWindow;
	}

	/**
	 * 获取ListView整个弹出框列表显示
	 */
	private ListView getAdviceListView( )
	{
		if ( lvTextList == null )
		{
			lvTextList = (ListView) LayoutInflater.from( mContext )
					.inflate( ResUtils.getLayoutIdentifier(mContext, "ex_view_base_list_view"), null );
			mTextAdapter = new TextAdapter( mContext );
			lvTextList.setAdapter( mTextAdapter );
		}
		return lvTextList;
	}

	public class TextAdapter extends BaseListAdapter<String>
	{

		private LayoutInflater mInflater = null;

		public TextAdapter( Context context )
		{
			super(context);
			mInflater = LayoutInflater.from( context );
		}

		@Override
		public View getView( final int position, View convertView,
				ViewGroup parent )
		{
			ViewHolder holder = null;

			// Each row is inflated once and its TextView is kept in a ViewHolder tag, so recycled
			// rows skip the lookup.
			if ( convertView == null )
			{
				holder = new ViewHolder( );
				convertView = mInflater.inflate(
						ResUtils.getLayoutIdentifier(mContext, "ex_view_item_list_pop"),
						null);

				holder.txPopItem =  (TextView)
						convertView.findViewById(ResUtils.getIdIdentifier(mContext, "txPopItem"));
				convertView.setTag( holder );
			}
			else
			{
				holder = (ViewHolder) convertView.getTag( );
			}
			//将当前位置的文本设置到 TextView 上
			holder.txPopItem.setText( (CharSequence) getItem(position) );
			// The click listener is rebound on every call so a recycled row reports the item at
			// its current position; with no listener set, taps do nothing.
			holder.txPopItem.setOnClickListener(new View.OnClickListener( ) {

				@Override
				public void onClick( View arg0 )
				{

					if ( onItemClickListener != null )
					{
						onItemClickListener.onClick( getItem( position) );
					}
				}
			} );

			return convertView;
		}

		class ViewHolder
		{
			TextView txPopItem;
		}

	}






	public interface OnItemClickListener
	{

		public void onClick( String data );
	}

	public OnItemClickListener getOnItemClickListener( )
	{
		return onItemClickListener;
	}

	public void setOnItemClickListener( OnItemClickListener onItemClickListener )
	{
		this.onItemClickListener = onItemClickListener;
	}
}
