/*
 * Shows a case's pictures in a browser that starts at a chosen picture. It reads the model and
 * index that ExpAlbumDetailFragment put under "exp_album_model" and "exp_album_position". A header
 * whose back button pops the stack sits above an AlbumBrowser.
 */
package com.ixradex.fragment.exp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.album.AlbumBrowser;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.expert.ExpertRepairCaseViewModel;

/**
 * 专家相册图片浏览界面
 */
@SuppressLint("ValidFragment")
public class ExpAlbumShowFragment extends BaseFragment {

	private ExpertRepairCaseViewModel mModel;
	private int mPosition;
	private AlbumBrowser mAlbumBrowser;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mModel = (ExpertRepairCaseViewModel) get("exp_album_model");
		// Unboxed from Integer, so the index must have been put; it is passed to setPicStorages as
		// the starting picture.
		mPosition = (Integer) get("exp_album_position");

		LinearLayout li = new LinearLayout(getActivity());
		li.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		li.setOrientation(LinearLayout.VERTICAL);
		// 设置头部
		ExiuViewHeader1 header = new ExiuViewHeader1(getActivity());
		header.initView("维修相册", 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == ExiuViewHeader1.BACK_ID) {
					popStack();
				}
			}
		}, BaseActivity.getMainColor());

		mAlbumBrowser = new AlbumBrowser(getActivity());
		// The browser gets the case's picture list as it is.
		mAlbumBrowser.setPicStorages(mModel.getCasePics(), mPosition);

		li.addView(header);
		li.addView(mAlbumBrowser);
		return li;
	}

}
