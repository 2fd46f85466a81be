/*
 * Edits or displays an alliance, driven by mCunrrentState. In state 0 it submits a new alliance
 * with allianceAdd, in state 1 it sends changes with allianceUpdate, and in state 2 it shows the
 * data read-only. Setup loads topic and area choices, a picture list and the model's values, then
 * changeUI sets editability and which bars are shown. Submitting validates the six mapped fields,
 * uploads any pictures first and submits only once the upload reports success. The outside edit
 * button switches from read-only to editing, and cancel either closes the fragment or returns to
 * read-only.
 */
package com.ixradex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.database.table.Area;
import com.ixradex.database.table.StoreCategory;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.alliance.AllianceViewModel;
import com.ixradex.net.ExiuNetWorkFactory;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuPictureListControl;
import net.draberex.components.ExiuSelectControl;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.StringUtil;
import net.draberex.components.utils.ToastUtil;

public class AllianceDetailEditView extends PictureProcessView
{
	private BaseFragment mFragment;
	private AllianceViewModel mModel;
	private BaseFragment.IProcessDone mDone;
	/**
	 * Optional edit button passed in from outside; setup only attaches a listener when it is
	 * non-null.
	 */
	private View mEditBt;

	public AllianceDetailEditView(Context context, BaseFragment fragment, View editBt, BaseFragment.IProcessDone callback)
	{
		super(context);

		mFragment = fragment;
		mEditBt = editBt;
		mDone = callback;

		m_ViewMap.put("name", R.id.alice_create_edt_name);
		m_ViewMap.put("sltStoreCategorys", R.id.alice_create_ctrl_cate);
		m_ViewMap.put("sltAreaCode", R.id.alice_create_ctrl_address);
		m_ViewMap.put("picsForCtrl", R.id.alice_create_ctrl_pics);
		m_ViewMap.put("desc", R.id.alice_create_ctrl_desc);
		m_ViewMap.put("rules", R.id.alice_create_ctrl_rules);

		m_BtnlistnerMap.put(R.id.alice_my_joined_bt_cancle, "doCancle");
		m_BtnlistnerMap.put(R.id.alice_my_joined_bt_submit, "doSubmit");

	}

	@Override
	protected void doAfterViewReady()
	{
		mModel = (AllianceViewModel) m_ViewModel;

		if (mEditBt != null)
		{
			mEditBt.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					doEdit();
				}
			});
		}

		// category 的加载
		ExiuSelectControl ctrlCate = (ExiuSelectControl) findViewById(R.id.alice_create_ctrl_cate);
		ctrlCate.initView(StoreCategory.getCategoryData(false, "联盟主题"), "请选择主题");

		// 区域选择
		ExiuSelectControl ctrlAddress = (ExiuSelectControl) findViewById(R.id.alice_create_ctrl_address);
		IExiuSelectView.SelectItemModel model = Area.getSelectModel2();
		model.setConvertForShow(new IExiuSelectView.SelectItemModel.IConvertForShow()
		{
			// The display text drops the commas of a multi-part code and joins the parts, e.g.
			// "11,1101" becomes "111101"; an empty or null code shows as an empty string.
			@Override
			public String convert(String code, List<String> text)
			{
				// code 以逗号分隔时,去掉逗号拼接各段
				StringBuilder sb = new StringBuilder();
				if (!TextUtils.isEmpty(code))
				{
					if (code.contains(","))
					{
						String[] codes = code.split(",");

						for (int i = 0; i < codes.length; i++)
						{
							sb.append(codes[i]);
						}
					}
					else
					{
						sb.append(code);
					}
				}

				return sb.toString();
			}
		});
		ctrlAddress.initView(model, "请选择联盟城市");

		// 图片选择
		ExiuPictureListControl ctrlPics = (ExiuPictureListControl) findViewById(R.id.alice_create_ctrl_pics);
		ctrlPics.initView(new ExiuPhotoHandler("License_Store"), 1);

		registerBtnListener();
		restoreFromModel();
		changeUI();
		setTitleIcon();
	}

	@Override
	protected void doneAfterUpload(boolean success)
	{
		// A failed upload ends here without submitting the form.
		if (success)
		{
			submitForm();
		}
	}

	public void doEdit()
	{
		// Enters state 1 only when not already editing, so repeated taps don't re-run changeUI or
		// repeat the toast.
		if (mCunrrentState != 1)
		{
			setState(1);
			changeUI();
			ToastUtil.showShort("进入编辑模式");
		}
	}

	public void doCancle()
	{
		// In state 0 cancel just closes; in state 1 it returns to state 2 and calls
		// restoreFromModel before redrawing; in state 2 it does nothing.
		if (mCunrrentState == 0)
		{
			mFragment.popStack();
		}
		else if (mCunrrentState == 1)
		{
			setState(2);
			restoreFromModel();
			changeUI();
		}
	}

	public void doSubmit()
	{
		if (validateInput())
		{
			saveToModel();

			// With no pictures the form goes straight to submitForm; otherwise submission waits
			// for doneAfterUpload.
			List<PicStorage> list = new ArrayList<PicStorage>();

			list.addAll(mModel.getPics());

			if (list.isEmpty())
			{
				submitForm();
			}
			else
			{
				uploadPictures(list);
			}
		}
	}

	private boolean validateInput()
	{
		List<String> valList = new ArrayList<String>();

		valList.add("name");
		valList.add("sltStoreCategorys");
		valList.add("sltAreaCode");
		valList.add("picsForCtrl");
		valList.add("desc");
		valList.add("rules");

		String result = doValidate(valList);
		// A non-empty result from doValidate is shown as a toast and blocks submission.
		if (!StringUtil.isEmpty(result))
		{
			ToastUtil.showShort(result);
			return false;
		}

		return true;
	}

	private void submitForm()
	{
		if (mCunrrentState == 0)
		{
			ExiuNetWorkFactory.getInstance().allianceAdd(mModel, new ExiuCallBack<AllianceViewModel>()
			{
				@Override
				public void onSuccess(AllianceViewModel result)
				{
					// After adding, the fragment closes first and the caller then gets the
					// alliance model returned by the server.
					mFragment.popStack();
					// 通知调用方
					if (mDone != null)
					{
						mDone.done(true, result);
					}

				}
			});
		}
		else if (mCunrrentState == 1)
		{
			ExiuNetWorkFactory.getInstance().allianceUpdate(mModel, new ExiuCallBack()
			{
				@Override
				public void onSuccess(Object result)
				{
					ToastUtil.showShort(getContext().getString(com.ixradex.exiucarowner.R.string.suc_modify));

					// A successful update goes back to the read-only state.
					setState(2);
					changeUI();
				}
			});
		}
	}

	public void changeUI()
	{
		// Fields are editable in states 0 and 1 and locked in state 2.
		setEditable(mCunrrentState != 2);

		switch (mCunrrentState)
		{
		case 0:
			findViewById(R.id.alice_my_joined_bottom_view).setVisibility(View.VISIBLE);
			findViewById(R.id.alice_header).setVisibility(View.VISIBLE);
			break;
		case 1:
			findViewById(R.id.alice_my_joined_bottom_view).setVisibility(View.VISIBLE);
			// Editing hides the header and relabels the submit button.
			findViewById(R.id.alice_header).setVisibility(View.GONE);
			Button bt = (Button) findViewById(R.id.alice_my_joined_bt_submit);
			bt.setText(getContext().getString(R.string.submit));
			break;
		case 2:
			findViewById(R.id.alice_my_joined_bottom_view).setVisibility(View.GONE);
			findViewById(R.id.alice_header).setVisibility(View.GONE);

			// The edit button shows only for a merchant whose own store id equals the alliance's
			// store id; otherwise it is INVISIBLE and keeps its layout space.
			if (Const.isMer() && Const.getSTORE().getStoreId() == mModel.getStoreId().intValue())
			{
				mEditBt.setVisibility(View.VISIBLE);
			}
			else
			{
				mEditBt.setVisibility(View.INVISIBLE);
			}

			break;
		}
	}

	/**
	 * 添加图标
	 */
	private void setTitleIcon()
	{
		TextView tv_a = (TextView) findViewById(R.id.title_tv_a);
		TextView tv_b = (TextView) findViewById(R.id.title_tv_b);
		TextView tv_c = (TextView) findViewById(R.id.title_tv_c);
		TextView tv_d = (TextView) findViewById(R.id.title_tv_d);
		TextView tv_e = (TextView) findViewById(R.id.title_tv_e);
		TextView tv_f = (TextView) findViewById(R.id.title_tv_f);

		TextView[] textViews = { tv_a, tv_b, tv_c, tv_d, tv_e, tv_f };

		if (Const.isCarOwner())
		{
			Drawable right = getResources().getDrawable(R.drawable.con_left);
			// Bounds are set before setCompoundDrawables; the icon goes on the left of all six
			// titles, and only when Const.isCarOwner() is true.
			right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());

			for (int i = 0; i < textViews.length; i++) textViews[i].setCompoundDrawables(right, null, null, null);

		}
	}
}
