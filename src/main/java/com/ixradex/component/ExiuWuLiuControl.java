package com.ixradex.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrlogisticstemplate.AcrLogisticsTemplateViewModel;
import com.ixradex.net.ExiuNetWorkFactory;

import net.draberex.components.utils.Page;

import java.util.List;

/**
 * Freight template of a product. Tapping it lists the store's templates; the chosen one is shown
 * and its id kept in LogisticsTemplateId.
 */
public class ExiuWuLiuControl extends LinearLayout {

	public static Integer LogisticsTemplateId;

	private TextView mValue;
	private BaseFragment mFragment;

	public ExiuWuLiuControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initView() {
		removeAllViews();
		TextView label = new TextView(getContext());
		label.setText("运费模板");
		mValue = new TextView(getContext());
		mValue.setPadding(20, 0, 0, 0);
		addView(label);
		addView(mValue);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseTemplate();
			}
		});
	}

	public void setFragment(BaseFragment fragment) {
		mFragment = fragment;
	}

	public void setInputValue(String templateName) {
		mValue.setText(templateName);
	}

	private void chooseTemplate() {
		Page<AcrLogisticsTemplateViewModel> page = new Page<AcrLogisticsTemplateViewModel>();
		page.setPageNo(1);
		page.setPageSize(100);
		ExiuNetWorkFactory.getInstance().queryAcrLogisticsTemplate(page, Const.ACRSTORE.getStoreId(),
				new ExiuCallBack<Page<AcrLogisticsTemplateViewModel>>() {
					@Override
					public void onSuccess(Page<AcrLogisticsTemplateViewModel> result) {
						if (result == null || result.getDataList() == null || result.getDataList().isEmpty()) {
							return;
						}
						final List<AcrLogisticsTemplateViewModel> templates = result.getDataList();
						String[] names = new String[templates.size()];
						for (int i = 0; i < names.length; i++) {
							names[i] = templates.get(i).getName();
						}
						if (mFragment != null && mFragment.getActivity() == null) {
							return;
						}
						new AlertDialog.Builder(mFragment != null ? mFragment.getActivity() : getContext())
								.setItems(names, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										setInputValue(templates.get(which).getName());
										LogisticsTemplateId = templates.get(which).getAcrTemplateId();
									}
								}).show();
					}
				});
	}
}
