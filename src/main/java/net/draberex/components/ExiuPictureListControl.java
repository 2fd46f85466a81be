/*
 * Shows a row of picture thumbnails from PicStorage entries, each with an audit status icon,
 * followed by an add button while fewer than mMaxNum pictures are shown. initView builds the views
 * and must run before setInputValue, cleanInput or setEditable, since those use the row and the
 * add button it creates. New photos arrive through onPhotoChange, which passes them to the upload
 * listener and rebuilds the row through setInputValue. Tapping a thumbnail opens a full-screen
 * pager dialog where, in edit mode, the current picture can be deleted. m_bitMapList and the row's
 * children are kept in the same order, so a view's index equals its list index.
 */
package net.draberex.components;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixradex.R;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.component.utils.ExiuGlideUtil;
import net.draberex.components.exiulistview.MyPagerAdapter;
import net.draberex.components.interfaces.PhotoChangeListener;
import net.draberex.components.interfaces.PhotoHandler;
import net.draberex.components.utils.ToastUtil;
import net.draberex.components.validator.IValiator;

/**
 * 图片选择控件
 */
public class ExiuPictureListControl extends LinearLayout implements
		IExiuControl<List<PicStorage>>, PhotoChangeListener {

	private List<PicStorage> m_bitMapList = new ArrayList<PicStorage>();
	private LinearLayout m_linearLayout;
	private ImageView m_imageView;
	/**
	 * Set by initView. The row holds at most this many pictures, and the add button appears only
	 * while the row has fewer children than this.
	 */
	private int mMaxNum = -1;
	/**
	 * Side length of the add button in dp, converted to pixels in initView.
	 */
	private int m_pictureSize = 60;
	private PictrueOnclickListener onclickListener;
	private boolean isEdit = true;
	private ExiuEditView.OnEditFinishListener listener;
	private UploadPicListener mUploadPicListener;
	private IValiator validator;
	private String mPictureType;
	/**
	 * Read once from the disableDeleteImgCallback layout attribute; when true, deleting in the
	 * viewer does not call the edit-finish listener.
	 */
	private final boolean disableDeleteImageCallback;

	private String auditStatus;
	private String failureCause;// 失败原因
	/**
	 * Audit status values are matched with equals against these exact strings; any other non-null
	 * status still makes the status view visible but leaves its image unchanged.
	 */
	private static String Appling = "等待审核";
	private static String Approval = "审核通过";
	private static String Refuse = "拒绝";

	public ExiuPictureListControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.ExiuPictureListEdit, 0, 0);
		disableDeleteImageCallback = a.getBoolean(
				R.styleable.ExiuPictureListEdit_disableDeleteImgCallback, false);
		a.recycle();
	}

	/**
	 * 初始化该控件
	 * 
	 * @param photoHandler
	 */
	public void initView(final PhotoHandler photoHandler, int maxNum) {
		// Clears earlier children, so calling initView again replaces the layout rather than
		// stacking a second copy.
		removeAllViews();

		onclickListener = new PictrueOnclickListener();
		this.mMaxNum = maxNum;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View m_mainView = inflater.inflate(
				R.layout.component_exiupicturelistedit_layout, null);
		m_linearLayout = (LinearLayout) m_mainView.findViewById(R.id.linears1);
		m_imageView = (ImageView) m_mainView
				.findViewById(R.id.imageViewphoto);

		// Example: at a display density of 2.0, 60 dp becomes 120 px for both width and height;
		// the margins of 5 are raw pixels.
		LinearLayout.LayoutParams m_imgparams = new LayoutParams(
				(int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, m_pictureSize),
				(int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, m_pictureSize));
		m_imgparams.setMargins(5, 5, 5, 5);
		m_imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The handler's menu is shown first, then the optional listener is told that the
				// add button was tapped.
				photoHandler.showMenu(ExiuPictureListControl.this);
				if (mUploadPicListener != null)
					mUploadPicListener.onShowMenu();
			}
		});
		m_imageView.setLayoutParams(m_imgparams);
		addView(m_mainView);
	}

	/**
	 * 获取图片
	 */
	@Override
	public List<PicStorage> getInputValue() {
		return m_bitMapList;
	}

	/**
	 * 设置图片
	 */
	@Override
	public void setInputValue(List<PicStorage> list) {

		// Rebuilds the row from scratch; removeAllViews also detaches the add button if the row
		// holds it, and addFinalView puts it back at the end.
		m_bitMapList.clear();
		m_linearLayout.removeAllViews();
		if (list != null && list.size() > 0) {
			// The list passed in is cut down in place: with mMaxNum 3 and five entries, the last
			// two are removed from the caller's list before copying.
			if (list.size()>mMaxNum) {
				while (list.size()>mMaxNum) {
					list.remove(list.size()-1);
				}
			}
			m_bitMapList.addAll(list);
		}
		for (int i = 0; i < m_bitMapList.size(); i++) {
			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.component_picture_item, null);
			ImageView m_image22 = (ImageView) view
					.findViewById(R.id.imageViewpci);
			ImageView statusView = (ImageView) view
					.findViewById(R.id.imageViewstatus);

			// A null entry gets no status update, so its status view keeps the visibility from the
			// inflated layout.
			if (m_bitMapList.get(i) != null) {
				auditStatus(statusView, m_bitMapList.get(i));
			}

			ExiuGlideUtil.display(m_image22, m_bitMapList.get(i), null);
			// All thumbnails share one listener, which finds the picture by the view's index in
			// the row.
			view.setOnClickListener(onclickListener);
			m_linearLayout.addView(view);
		}
			addFinalView();
	}

	/**
	 * 根据审核状态显示图标
	 * 
	 * @param statusView
	 * @param exiuBitmap
	 */
	private void auditStatus(ImageView statusView, PicStorage exiuBitmap) {
		// These fields are overwritten for each picture. The click listener reads the tapped
		// picture's own status instead. failureCause changes only on a refusal.
		auditStatus = exiuBitmap.getStatus();
		if (auditStatus!=null) {
			if (auditStatus.equals(Appling)) {
				statusView.setImageResource(R.drawable.audit);
			} else if (auditStatus.equals(Approval)) {
				statusView.setImageResource(R.drawable.audit_only);
			} else if (auditStatus.equals(Refuse)) {
				statusView.setImageResource(R.drawable.audit_loser);
				failureCause = exiuBitmap.getRemark();
			}
			statusView.setVisibility(View.VISIBLE);
		}else {
			statusView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPhotoChange(PicStorage exiuBitmap) {
		// A copy is built so that setInputValue, which clears m_bitMapList and may cut down its
		// argument, works on a separate list. At the limit the new picture is last and is the one
		// cut off: with mMaxNum 3 and three pictures, a fourth does not appear in the row.
		List<PicStorage> list = new ArrayList<PicStorage>();
		list.addAll(m_bitMapList);
		list.add(exiuBitmap);

		if (mUploadPicListener!=null) {
			// The upload listener is called before the row is rebuilt, along with the type set by
			// setPictureType.
			mUploadPicListener.doUpload(exiuBitmap,mPictureType);
		}
		setInputValue(list);
	}

	private void addFinalView() {
		// Example: with mMaxNum 3, two thumbnails leave room for the button and three leave it
		// out. The parent check keeps the button from being added twice.
		if (m_linearLayout.getChildCount() < mMaxNum && m_imageView.getParent() == null) {
			m_linearLayout.addView(m_imageView);
		}
	}

	@Override
	public void cleanInput() {
		// Ends in the same state as setInputValue(null): an empty list and row, with the add
		// button restored.
		m_bitMapList.clear();
		m_linearLayout.removeAllViews();
		addFinalView();
	}

	/**
	 * 图片点击监听事件,显示图片
	 *
	 */
	private class PictrueOnclickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The row's children follow m_bitMapList order with the add button last, so the tapped
			// view's child index is its list index.
			PicStorage tapped = m_bitMapList.get(m_linearLayout.indexOfChild(v));
			String auditStatus = tapped != null ? tapped.getStatus() : null;
			String failureCause = tapped != null ? tapped.getRemark() : null;

			// A pending picture only shows a toast and the viewer does not open; a refused one
			// shows its remark and then opens the viewer.
			if (auditStatus!=null && auditStatus.equals(Appling)) {
				ToastUtil.showShort("请等待审核");
			}else {
				if (auditStatus!=null && auditStatus.equals(Refuse)) {
					ToastUtil.showShort("失败原因："+failureCause);
				}

				final Dialog dialog = new Dialog(getContext(),
						R.style.Transparent);
				// 适配器
				final MyPagerAdapter<PicStorage> adapter = new MyPagerAdapter<PicStorage>(
						m_bitMapList) {
					@Override
					public View getView(PicStorage t) {
						ImageView imageView = new ImageView(getContext());
						ExiuGlideUtil.display(imageView, t, null);
						return imageView;
					}

					// POSITION_NONE makes ViewPager drop and recreate every page after
					// notifyDataSetChanged, so a deleted page disappears.
					@Override
					public int getItemPosition(Object object) {
						return POSITION_NONE;
					}
				};
				// 图片显示
				LayoutInflater inflater = LayoutInflater.from(getContext());
				View view = inflater.inflate(
						R.layout.component_exiupicturelistedit_showpictrue,
						null);
				Button bt_exit = (Button) view.findViewById(R.id.photo_bt_exit);
				Button bt_del = (Button) view.findViewById(R.id.photo_bt_del);
				// 查看图片模式下，不允许删除
				bt_del.setVisibility(isEdit ? View.VISIBLE : View.GONE);
				final ViewPager m_viewPager = (ViewPager) view
						.findViewById(R.id.viewpager);
				bt_del.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int currentPosition = m_viewPager.getCurrentItem();
						// The index to delete comes from the pager's current page, and that same
						// index is removed from both the row and the list so they stay aligned;
						// with an empty list nothing happens.
						if (m_bitMapList.size() <= mMaxNum
								&& m_bitMapList.size() > 0) {
							m_linearLayout.removeViewAt(currentPosition);
							m_bitMapList.remove(currentPosition);
							adapter.notifyDataSetChanged();
							// Freeing a slot below mMaxNum brings the add button back to the row.
							addFinalView();
							if (listener != null) {
								if (!disableDeleteImageCallback) {
									listener.onEditFinish(null);
								}
							}
							// The dialog closes itself once the last picture is deleted, since the
							// pager has no page left.
							if (m_bitMapList.size() == 0) {
								dialog.dismiss();
							}
						}
					}
				});

				bt_exit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				m_viewPager.setAdapter(adapter);
				// Opens the viewer on the tapped picture's page.
				m_viewPager.setCurrentItem(m_linearLayout.indexOfChild(v));
				dialog.setContentView(view);
				dialog.show();
			}
		}
	}

	/**
	 * 编辑和查看：编辑允许删除，查看不允许删除；默认编辑<br>
	 *
	 *
	 */
	@Override
	public void setEditable(boolean editable) {
		isEdit = editable;
		// Only the add button's visibility changes here; the viewer's delete button reads isEdit
		// each time a dialog opens.
		if (isEdit) {
			m_imageView.setVisibility(View.VISIBLE);
		} else {
			m_imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * applyDimension converts a value in the given unit to pixels using the current display
	 * metrics.
	 */
	private float getRawSize(int unit, float value) {
		Resources res = getResources();
		return TypedValue.applyDimension(unit, value, res.getDisplayMetrics());
	}

	@Override
	public void setValiator(IValiator v) {
		validator = v;
	}

	@Override
	public String validateCtrlInput() {

		// Returns null when no validator is set, and otherwise the validator's result.
		if (validator != null) {
			return validator.validateInput();
		}
		return null;
	}

	public interface UploadPicListener {
		/**
		 * 当点击添加照片图标，所需执行的内容
		 */
		void onShowMenu();

		/**
		 * 当添加照片后，选定照片所需执行的内容，例：上传
		 * @param mPicStorage 照片根基，将照片路径等数据一并上传
		 */
		void doUpload(PicStorage mPicStorage,String mPictureType);
	}

	public UploadPicListener getUploadPicListener() {
		return mUploadPicListener;
	}

	public void setUploadPicListener(UploadPicListener uploadPicListener) {
		this.mUploadPicListener = uploadPicListener;
	}

	public String getPictureType() {
		return mPictureType;
	}

	/**
	 * 图片类型
	 * @param pictureType 用于回调时区分
	 */
	public void setPictureType(String pictureType) {
		this.mPictureType = pictureType;
	}

	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener l) {
		this.listener = l;
	}
}
