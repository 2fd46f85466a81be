/*
 * Edits an ordered list that mixes text entries (String) and pictures, shown as rows of a
 * ListView. initView seeds the list, inflates the layout and wires the add and complete buttons.
 * Add and change both open the PhotoHandler menu, which answers through onPhotoChange; the
 * IsChange flag and mposition, set before the menu opens, decide whether the picture is appended
 * with a new empty text row after it or replaces the entry at mposition. The inner adapter and
 * this control share one list, so row edits, deletions and photo results all change the same data
 * that getInputValue and the complete callback hand out.
 */
package com.ixradex.component;

import net.draberex.components.utils.ExiuBitmap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import net.draberex.components.interfaces.PhotoChangeListener;
import net.draberex.components.interfaces.PhotoHandler;
import net.draberex.component.image.PicStorage;
import com.ixradex.component.utils.PictureUtil;
import net.draberex.components.validator.IValiator;

import java.util.ArrayList;
import java.util.List;

public class ExiuPictureListControl2 extends LinearLayout implements IExiuControl<List<Object>>, PhotoChangeListener {
	private static final int TAKEPHOTO_OK = 2;
	private static final int ZOOMPHOTO_OK = 3;
	private static final int GETPHOTO_OK = 1;
	private View m_mainView;
	
	/**
	 * Entries are String (text rows) or picture objects; the adapter holds this same reference, so
	 * a change made through either side is seen by both.
	 */
	private List<Object> listpictureWord=new ArrayList<Object>();
	private int mRequestCode;
	/**
	 * Stays -1 until a row's change button sets it; onPhotoChange reads it only while IsChange is
	 * true.
	 */
	private int mposition=-1;
	/**
	 * True means the next non-null onPhotoChange replaces the entry at mposition instead of
	 * appending.
	 */
	private boolean IsChange=false;
	/**
	 * Read by getView for every row it builds, so rows created after setEditable still follow the
	 * last setting.
	 */
	private boolean mEditable=true;
	PictureUtil pictureUtil;
	private PhotoHandler mPhotoHandler;
	private ListView listView;
	private PictureItemAdapter pictureItemAdapter;
	public OnclickCompleteListen onclickCompleteListen;
	private IValiator validator;
	
	public ExiuPictureListControl2(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExiuPictureListEdit, 0, 0);
		a.recycle();
	}
	@SuppressLint("InflateParams")
	public void initView(final PhotoHandler photoHandler, boolean isEdit, List<Object> data) {
		mPhotoHandler = photoHandler;

		if (isEdit && data != null && data.size() > 0) {
			listpictureWord = data;
		} else {
			listpictureWord.add("");
		}

		LayoutInflater inflater = LayoutInflater.from(getContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		m_mainView = inflater.inflate(R.layout.component_listview, null);
		listView = (ListView) m_mainView.findViewById(R.id.listView1);
		
		 pictureItemAdapter=new PictureItemAdapter(getContext(), listpictureWord);
		 pictureItemAdapter.setDataList(listpictureWord);
		listView.setAdapter(pictureItemAdapter);
		
     Button addPictureBtn= (Button) m_mainView.findViewById(R.id.buttonpicture);
		 Button completeButton=(Button) m_mainView.findViewById(R.id.buttonComplete);
		 addPictureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears a change left pending by a row button, so this pick is appended rather
				// than written over mposition.
				IsChange=false;
				photoHandler.showMenu(ExiuPictureListControl2.this);
				
			}
		});
		 completeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				getInputValue();
				// The live list is passed, not a copy, so later edits in this control also change
				// what the listener received.
				onclickCompleteListen.getListData(listpictureWord);
			}
		}); 
        addView(m_mainView, layoutParams);
	}
	
	 public void setOnclickCompleteListen(OnclickCompleteListen data) {
	    	onclickCompleteListen=data;
	 }
	 public interface OnclickCompleteListen {
		 void getListData(List<Object> dataString);
	  }
	 
	 
	@Override
	public void onPhotoChange(PicStorage bitmap) {
		// A null result changes neither the list nor IsChange.
		if (bitmap != null) {
			if(!IsChange){
				// Example: [""] becomes ["", pic, ""], so every added picture is followed by its
				// own text row.
				listpictureWord.add(bitmap);
				listpictureWord.add("");
				pictureItemAdapter.setDataList(listpictureWord);
				pictureItemAdapter.notifyDataSetChanged();
			}
			else {
				// Replacing keeps the list length and the positions of all other rows; the flag is
				// then cleared so the next add appends.
				listpictureWord.set(mposition, bitmap);
				pictureItemAdapter.notifyDataSetChanged();
			   IsChange=false;
			}
		}
	}
	private class PictureItemAdapter extends BaseAdapter{
		List<Object> dataList;
		private boolean IsShow=false;
		private static final int TYPE_STRING=0;
		private static final int TYPE_BITMAP=1;
		/**
		 * Scratch value rewritten on each getView call from getItemViewType.
		 */
		private int type=-1;
		public PictureItemAdapter(Context context,List<Object> mdataList) {
			
			this.dataList=mdataList;
		}
		/**
		 * String entries map to the text layout and ExiuBitmap entries to the picture layout;
		 * getView builds a row only for these two types.
		 */
		@Override
		public int getItemViewType(int position1){
			//通过判断显示类型，来确定Item的布局
			if (dataList.get(position1) instanceof String) {
				return TYPE_STRING;
			}
			else if(dataList.get(position1) instanceof ExiuBitmap) {
				return TYPE_BITMAP;
			}
			else return 100;
		}
		@Override
		public int getViewTypeCount(){
			return 5;
		}
		
		public void setDataList(List<Object> mdataList) {

			this.dataList = mdataList;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Keeps the row's watcher so a recycled text row can be pointed at its new position
		 * instead of getting a second watcher.
		 */
		class ViewHolder2 {
			EditText wordEditText;
			Button deleteButton;
			EtTextChanged watcher;
		}
		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder=null;
			 type=getItemViewType(position);
			if(type==TYPE_BITMAP){
				// A recycled picture row reuses its holder; only the image and click listeners are
				// refreshed below.
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.component_exiupicturelistcontrol2,null);
					viewHolder.frameLayout = (FrameLayout) convertView.findViewById(R.id.frame1);
					viewHolder.Imageview = (ImageView) convertView.findViewById(R.id.imageViewphotos);
					viewHolder.changeButton = (Button) convertView.findViewById(R.id.imageViewchange);
					viewHolder.deleteButton = (Button) convertView.findViewById(R.id.imageViewdelete);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				final ExiuBitmap bitmap = (ExiuBitmap) dataList.get(position);
				// The picture draws itself into the row's image view through its own listener.
				bitmap.getListener().display(viewHolder.Imageview,null);
				OnClickListener listener = new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Records which entry to replace and arms IsChange before the menu opens,
						// so the photo result lands on this row.
						mposition = position;
						IsChange = true;
						mPhotoHandler.showMenu(ExiuPictureListControl2.this);
					}
				};
				viewHolder.changeButton.setOnClickListener(listener);

				viewHolder.deleteButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						
						// Removes the picture and, if a text row still sits at that index, the text
						// row after it as well. Example: deleting index 0 of [A, "a", B, "b"] leaves
						// [B, "b"].
						dataList.remove(position);
						if(dataList!=null&&dataList.size()>0&&position<dataList.size()&&dataList.get(position) instanceof String){
								dataList.remove(position);
						}
						 notifyDataSetChanged();
					}
				});
						}
			else if(type==TYPE_STRING){
				 final ViewHolder2 viewHolder2;
		        if(convertView==null){
					viewHolder2=new ViewHolder2();
		        	convertView= LayoutInflater.from(getContext()).inflate(R.layout.component_editview,null);
					viewHolder2.wordEditText=(EditText) convertView.findViewById(R.id.editText1);
					viewHolder2.deleteButton=(Button) convertView.findViewById(R.id.detele);
					// The watcher is attached only when the row is first inflated; reuse goes
					// through setPosition instead.
					viewHolder2.watcher=new EtTextChanged(position);
					viewHolder2.wordEditText.addTextChangedListener(viewHolder2.watcher);
				
					convertView.setTag(viewHolder2);
		        }
		        else viewHolder2=(ViewHolder2) convertView.getTag(); 
		        // Must come before setText, because setText fires afterTextChanged and the watcher
		        // would otherwise write this row's text into the previous row's entry.
		        viewHolder2.watcher.setPosition(position);
	        	viewHolder2.wordEditText.setText((String) dataList.get(position));
	        	viewHolder2.deleteButton.setOnClickListener(new OnClickListener() {
	    			
	    			@Override
	    			public void onClick(View v) {
						// Removes the entry at this row's position.
						dataList.remove(position);
						IsShow=false;
	    				notifyDataSetChanged();
	    			}
	    		});
			}
			// Applied on every bind, since a recycled view may carry the enabled state from an
			// earlier call.
			setChildrenEnabled(convertView, mEditable);
			return convertView;
		}
//======================文字辅助=====================
		class EtTextChanged implements TextWatcher{
			private int position;
			public EtTextChanged(int position) {
				this.position=position;
			}

			public void setPosition(int position){
				this.position=position;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Compares the trimmed text with the stored entry and writes only on a difference;
				// typing "ab " stores "ab", and rebinding with the stored value writes nothing.
				Object object=getItem(position);
					String strNumber=(String) object;
					if(!strNumber.equals(s.toString().trim())){
						dataList.set(position,s.toString().trim());
			}
			}
		}

}
	@Override
	public void setEditable(boolean edit) {
		// Rows already shown are switched by setChildrenEnabled; rows built later get mEditable in
		// getView.
		m_mainView.setEnabled(edit);
		mEditable=edit;
		setChildrenEnabled(m_mainView, edit);
	}

	/**
	 * Walks the whole view tree. A ListView's own enabled flag is left alone, but the recursion
	 * still reaches its current row views and sets them.
	 */
	private static void setChildrenEnabled(View view, boolean enabled) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				if (!(child instanceof ListView)) {
					child.setEnabled(enabled);
				}
				setChildrenEnabled(child, enabled);
			}
		}
	}
	@Override
	public List<Object> getInputValue() {
		// Returns the live list, not a copy.
		return listpictureWord;
	}
	@Override
	public void setInputValue(List<Object> v) {
		// A non-null v replaces the list, and the rows show it.
		if(v!=null)
		{
			// Before initView the adapter is still null, so only the field changes and initView
			// later uses this list.
			listpictureWord=v;
			if(pictureItemAdapter!=null)
				pictureItemAdapter.setDataList(v);
		}
	}
	@Override
	public void cleanInput() {
		
	}
	@Override
	public void setValiator(IValiator v) {
		
		validator=v;
	}
	/**
	 * Returns the validator's message, or null when no validator is set or it reports nothing;
	 * validateInput is called a second time to fetch the message.
	 */
	@Override
	public String validateCtrlInput() {
		if(validator!=null){
			if(validator.validateInput()!=null)
			{
				return validator.validateInput();
			}
		}
		return null;
	}

	/**
	 * Holds the views of a picture row, stored as the row's tag for reuse.
	 */
	class ViewHolder {
		FrameLayout frameLayout;
		 ImageView Imageview;
		 Button editButton, deleteButton, changeButton;
	}
	
	
}
