/*
 * Shows one alliance member's store details read-only, with a button that lists the store's phone
 * numbers. Refuse and agree buttons close the fragment and report the choice, but only when a
 * callback was given. m_ViewModel must hold a StoreViewModel before the view is ready.
 */
package com.ixradex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.store.StoreViewModel;

import net.draberex.components.ExiuEditView;
import net.draberex.components.ExiuSelectDlg;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ToastUtil;

/**
 * 联盟成员信息 view
 */
public class AllianceAllyEditView extends ExiuEditView
{
	private BaseFragment mFragment;
	private StoreViewModel mModel;
	private BaseFragment.IProcessDone mDone;

	public AllianceAllyEditView(Context context, BaseFragment fragment, BaseFragment.IProcessDone callback)
	{
		super(context);

		mFragment = fragment;
		mDone = callback;

		m_ViewMap.put("sltCategory", R.id.alice_ally_ctrl_main_buss);
		m_ViewMap.put("name", R.id.alice_ally_ctrl_name);
		m_ViewMap.put("contact", R.id.alice_ally_ctrl_contact);
		m_ViewMap.put("address", R.id.alice_ally_ctrl_address);

		m_BtnlistnerMap.put(R.id.alice_ally_bt_refuse, "doRefuse");
		m_BtnlistnerMap.put(R.id.alice_ally_bt_agree, "doAgree");
	}

	@Override
	protected void doAfterViewReady()
	{
		mModel = (StoreViewModel) m_ViewModel;
		String title;
		// An empty store name falls back to a generic title.
		if (TextUtils.isEmpty(mModel.getName()))
		{
			title = "联盟成员信息";
		}
		else
		{
			title = mModel.getName();
		}

		TitleHeader header = (TitleHeader) findViewById(R.id.alice_header);
		header.setTitle(title);
		findViewById(R.id.alice_ally_tv_call).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The selection dialog is built only when the phone list has at least one entry;
				// otherwise a toast says there is no contact.
				if (mModel.getPhoneList() != null && mModel.getPhoneList().size() > 0)
				{
					ExiuSelectDlg exiuPhoneListDialog = new ExiuSelectDlg(getContext());
					exiuPhoneListDialog.initView(mModel.getPhoneList(), BaseMainActivity.getMainColor());
				}
				else
				{
					ToastUtil.showShort("该商家暂无联系方式");
				}
			}
		});

		// Without a callback the refuse/agree bar is hidden, and both handlers below do nothing.
		findViewById(R.id.alice_ally_bottom_view).setVisibility(mDone == null ? View.GONE : View.VISIBLE);

		registerBtnListener();
		restoreFromModel();
		setEditable(false);
		setTitleIcon();
	}

	public void doRefuse()
	{
		if (mDone != null)
		{
			mFragment.popStack();
			// Pops the fragment first, then reports true as the first argument with false for
			// refuse; doAgree passes true instead.
			mDone.done(true, false);
		}
	}

	public void doAgree()
	{
		if (mDone != null)
		{
			mFragment.popStack();
			mDone.done(true, true);
		}
	}

	/**
	 * 添加图标
	 */
	private void setTitleIcon()
	{
		TextView tv_a = (TextView) findViewById(R.id.title_tv_a);
		TextView tv_b = (TextView) findViewById(R.id.title_tv_b);

		TextView[] textViews = { tv_a, tv_b };

		if (Const.isCarOwner())
		{
			Drawable right = getResources().getDrawable(R.drawable.con_left);
			// setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
			// size first. The icon goes at the left of both titles, and only when
			// Const.isCarOwner() is true.
			right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());

			for (int i = 0; i < textViews.length; i++) textViews[i].setCompoundDrawables(right, null, null, null);

		}
	}
}
