/*
 * A list control in which the user builds an ordered mix of text entries (Strings) and pictures
 * (PicStorage), each shown as its own row in a ListView. initView must run first: it seeds the
 * list, inflates the layout and wires the add-picture and complete buttons. Pictures are chosen in
 * ImageGridActivity and come back as an IPickerEvent over EventBus, which this view receives only
 * while attached. The IsChange and mPosition pair decides whether a picked image is appended or
 * replaces an existing row. The adapter holds the same list object as the outer view, so row
 * edits, deletes and picker results all change the list handed to the completion listener.
 */
package com.ixradex.fragment.owner.social.joke;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixradex.R;
import com.ixradex.component.picture.bean.ImageItem;
import com.ixradex.component.picture.events.IPickerEvent;
import com.ixradex.component.picture.ui.ImageGridActivity;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.util.ImageViewHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.validator.IValiator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DescInfoPicker extends LinearLayout implements IExiuControl<List<Object>> {
	
	/**
	 * Called by the Complete button without a null check, so it must be set through
	 * setOnCompleteListener before that button is pressed.
	 */
	public OnCompleteListener mOnCompleteListener;
	/**
	 * Each String element is a text row and each PicStorage element is a picture row; the
	 * element's class alone picks the row layout.
	 */
	private List<Object> listpictureWord = new ArrayList<>();//预览描述集合
	private PictureItemAdapter pictureItemAdapter;
	/**
	 * Index of the picture row being replaced; written by a row's change button and read by
	 * onEvent only while IsChange is true.
	 */
	private int mPosition = -1 ;
	 
	/**
	 * True from a change-button press until the next picker event; false means the next picked
	 * image is appended.
	 */
	private boolean IsChange = false;//查看是否更换图片
	
	 
	
	private View m_mainView;

	public DescInfoPicker(Context context,AttributeSet attrs) {
		super(context,attrs);
	}



	public interface OnCompleteListener {
		void getListData(List<Object> listpicword);
		
	}
	private boolean isEdit = false;
	
	
	@SuppressLint("InflateParams")
	public void initView(boolean isEdit, List<Object> list) {
		KLog.e("--- isEdit = " + isEdit);
		
		this.isEdit = isEdit;
		
		if (isEdit && (list != null) && (list.size() > 0)) {
			listpictureWord = list;
		} else {
			listpictureWord.add("");
		}
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// Inflated without a parent and attached at the end of initView with MATCH_PARENT width
		// and WRAP_CONTENT height.
		m_mainView = inflater.inflate(R.layout.desc_info_picker, null);
		
		ListView listView = (ListView) m_mainView
				.findViewById(com.ixradex.exiucarowner.R.id.listView1);

		pictureItemAdapter = new PictureItemAdapter(getContext(),
				listpictureWord);
		pictureItemAdapter.setDataList(listpictureWord);
		
		KLog.e("--- listpictureWord size = " + listpictureWord.size());
		listView.setAdapter(pictureItemAdapter);

		
		
		Button addPictureBtn = (Button) m_mainView
				.findViewById(com.ixradex.exiucarowner.R.id.buttonpicture);
		Button completeButton = (Button) m_mainView
				.findViewById(com.ixradex.exiucarowner.R.id.buttonComplete);
		
		addPictureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Resetting the flag makes the next picker result an append rather than a
				// replacement, even if an earlier change press was abandoned.
				IsChange = false;
				ImageGridActivity.startSingleNoCrop(getContext());
			}
		});
		
		completeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 编辑完成
				getInputValue();
				// The listener gets the live backing list, not a copy, including any empty text
				// rows.
				mOnCompleteListener.getListData(listpictureWord);
			}
		});
		
		addView(m_mainView, layoutParams);
	}
	
	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.mOnCompleteListener = onCompleteListener;
	}
	
	
	@Subscribe
	public void onEvent(IPickerEvent event) {
		 KLog.e("--- PickerCtrl desc = " + event.getDesc());
		if (!IsChange) {
			listpictureWord.add(getSelPicStorage(event.getSelected().get(0)));
			listpictureWord.add("");
			pictureItemAdapter.setDataList(listpictureWord);
			pictureItemAdapter.notifyDataSetChanged();
		} else {
			KLog.e("--- onEvent mPosition = " + mPosition);
			KLog.e("--- onEvent IsChange = " + IsChange);
			listpictureWord.set(mPosition, getSelPicStorage(event.getSelected().get(0)));
			IsChange = false;
			pictureItemAdapter.notifyDataSetChanged();
		}
	}
	
	public PicStorage getSelPicStorage(ImageItem item) {
		// Wraps the picked local path as a Moment-type picture.
		return new PicStorage(item.path, EnumUploadPicType.Moment, 0);
	}
	
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registering on attach and unregistering on detach means only a view that is on screen
		// receives picker results.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}
	
	
	
	
	
	// 图文数组列表适配器
	private class PictureItemAdapter extends BaseAdapter {
		/**
		 * Values returned by getItemViewType; getView builds a different row layout for each.
		 */
		private static final int TYPE_STRING = 0;//显示字符串样式
		private static final int TYPE_BITMAP = 1;//显示图片样式
		private int type = -1;
		private List<Object> dataList;

		public PictureItemAdapter(Context context, List<Object> mdataList) {
			this.dataList = mdataList;
		}

		@Override
		public int getItemViewType(int position) {
			// A String maps to TYPE_STRING and a PicStorage maps to TYPE_BITMAP.
			if (dataList.get(position) instanceof String) {
				return TYPE_STRING;
			} else if (dataList.get(position) instanceof PicStorage) {
				return TYPE_BITMAP;
			} else {
				return 100;
			}
		}

		@Override
		public int getViewTypeCount() {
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

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows of any other type match neither branch, and the convertView passed in is
			// returned as is.
			type = getItemViewType(position);
			if (type == TYPE_BITMAP) {
				final ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();

					convertView = LayoutInflater.from(getContext()).inflate(
							com.ixradex.exiucarowner.R.layout.component_exiupicturelistcontrol2,
							null);
					holder.frameLayout = (FrameLayout) convertView
							.findViewById(com.ixradex.exiucarowner.R.id.frame1);
					holder.Imageview = (ImageView) convertView
							.findViewById(com.ixradex.exiucarowner.R.id.imageViewphotos);
					holder.changeButton = (Button) convertView
							.findViewById(com.ixradex.exiucarowner.R.id.imageViewchange);
					holder.deleteButton = (Button) convertView
							.findViewById(com.ixradex.exiucarowner.R.id.imageViewdelete);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// This cast holds because TYPE_BITMAP is returned only for PicStorage items.
				final PicStorage bm = (PicStorage) dataList.get(position);
				
				KLog.e("---- isEdit = " + isEdit);
				KLog.e("---- IsChange = " + IsChange);
				KLog.json(GsonHelper.toJson(bm));
				
				
				if (!TextUtils.isEmpty(bm.getPicPath())) {
					KLog.e("---- 1111 load");
					ImageViewHelper.displayImage(holder.Imageview, ImageViewHelper.getFullUrl(bm.getPicPath()), null);
				} else {
					KLog.e("---- 2222 file");
					ImageViewHelper.displayImage(holder.Imageview, "file://" + bm.getLocalPath(), null, new SimpleImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// Once the loader has finished a .gif URI, Glide loads it again as an
							// animated GIF into the same view. This step requires the context to
							// be an Activity.
							if (imageUri.endsWith(".gif")) {
								Glide.with((Activity)getContext())
							    .load(imageUri)
							    .asGif()
							    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
							    .into(holder.Imageview); 
							}
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				}
				
				
				// Listeners are rebound on every getView so each one captures the position of the
				// row currently shown. The change button records that position and sets IsChange,
				// so the next IPickerEvent overwrites this row.
				holder.changeButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 更换图片
						ImageGridActivity.startSingleNoCrop(getContext());
						mPosition = position;
						IsChange = true;
						KLog.e("--- position = " + position);
					}
				});
				
				holder.deleteButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						KLog.e("--- position = " + position);
						
						KLog.e("--- dataList old size = " + dataList.size());
						// This removes the picture and then, if present and still empty, the text
						// row after it that was added with it. For example, ["", pic, ""] with
						// position 1 becomes [""].
						dataList.remove(position);
						if (dataList != null && dataList.size() > 0
								&&  position < dataList.size() && "".equals(dataList.get(position))) {
							dataList.remove(position);
						}
						KLog.e("--- dataList new size = " + dataList.size());
						notifyDataSetChanged();
					}
				});
				
				
				
			} else if (type == TYPE_STRING) {
				final ViewHolder2 viewHolder2;

				if (convertView == null) {
					viewHolder2 = new ViewHolder2();
					convertView = LayoutInflater.from(getContext()).inflate(
							com.ixradex.exiucarowner.R.layout.component_editview, null);
					
					viewHolder2.wordEditText = (EditText) convertView
							.findViewById(com.ixradex.exiucarowner.R.id.editText1);
					viewHolder2.deleteButton = (Button) convertView
							.findViewById(com.ixradex.exiucarowner.R.id.detele);
					
					// The watcher is created and attached once per inflated view. For a recycled
					// view, setPosition below points it at the current row, so typing writes to
					// the right list slot.
					viewHolder2.watcher = new EtTextChanged(position);
					viewHolder2.wordEditText.addTextChangedListener(viewHolder2.watcher);
					// 解决数据复用
					convertView.setTag(viewHolder2);
				} else {
					viewHolder2 = (ViewHolder2) convertView.getTag();
				}
				
				viewHolder2.watcher.setPosition(position);
				// setText triggers afterTextChanged. Because the stored value equals the text
				// being set, nothing is written back.
				viewHolder2.wordEditText.setText((String) dataList.get(position));
				viewHolder2.wordEditText.requestFocus();
				viewHolder2.wordEditText.requestFocusFromTouch();
				viewHolder2.deleteButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removes only this text row. Deleting the last row leaves an empty list.
						dataList.remove(position);
						notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}

		class ViewHolder2 {
			EditText wordEditText;
			Button deleteButton;
			EtTextChanged watcher;
		}

		class EtTextChanged implements TextWatcher {
			private int position;

			public EtTextChanged(int position) {
				this.position = position;
			}

			public void setPosition(int position) {
				this.position = position;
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
				// Stores the trimmed text only when it differs from the current element. For
				// example, typing " ab " stores "ab" while the field still shows the spaces.
				Object object = getItem(position);
				String strNumber = (String) object;
				if (!strNumber.equals(s.toString().trim())) {
					dataList.set(position, s.toString().trim());
				}
			}
		}
	}

	 class ViewHolder {
		FrameLayout frameLayout;
		ImageView Imageview;
		Button changeButton;
		Button deleteButton;
	}

	

	@Override
	public void setEditable(boolean editable) {
		// Toggles only the root view's enabled flag and depends on initView having created
		// m_mainView.
		m_mainView.setEnabled(editable);
	}



	@Override
	public List<Object> getInputValue() {
		// Returns the backing list itself, so callers see and share its later changes.
		return listpictureWord;
	}



	@Override
	public void setInputValue(List<Object> v) {
		
		// Takes v only when no list is held. The field starts as an empty list, so the list set up
		// by initView normally stays.
		if (listpictureWord == null) {
			listpictureWord = v;
		}
	}



	@Override
	public void cleanInput() {
		
	}


	private IValiator validator;

	@Override
	public void setValiator(IValiator v) {
		this.validator=v;	
	}



	@Override
	public String validateCtrlInput() {
		// Returns the validator's message, or null when no validator has been set.
		return validator!=null ? validator.validateInput() :null ;
	}

	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listner) {
		//不作为响应处理.
	}
	 
}
