/*
 * Lists an expert's repair-case albums and opens them. After the activity is created, it queries
 * all cases for Const.EXPERT's id, gives them to AlbumView, then downloads each case's first
 * picture as a 200 by 200 cover. Creating or deleting an album calls the server and, on success,
 * queries the whole list again instead of editing it locally. Opening an album puts the id and
 * callbackToDetail in the shared store and launches the detail screen through the main fragment.
 * When the detail screen changes pictures it calls that callback, which triggers another query.
 */
package com.ixradex.fragment.exp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.Const;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.album.AlbumView;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.ixradex.fragment.BaseFragment;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.expert.ExpertRepairCaseViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LogUtil;
import com.ixradex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家相册界面
 */
@SuppressLint("ValidFragment")
public class ExpAlbumFragment extends BaseFragment {
	private AlbumView mAlbumView;
	private ExpMainFragment mMainFragment;

	/**
	 * The ValidFragment suppression covers this constructor; the main fragment it stores is what
	 * launches the detail screen.
	 */
	public ExpAlbumFragment(ExpMainFragment mainFragment) {
		this.mMainFragment = mainFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mAlbumView = new AlbumView(getActivity());
		mAlbumView.setOnAlbumButtonClickListener(onAlbumButtonClickListener);
		mAlbumView.setCanEdit(!ExpMainFragment.IS_ONLY_SEE);
		return mAlbumView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so mAlbumView exists when the query result arrives.
		queryRepairCases();
	}

	/**
	 * 查询所有的维修相册
	 */
	private void queryRepairCases() {
		ExiuNetWorkFactory.getInstance().queryRepairCases(Const.EXPERT.getExpertId(), new ExiuCallBack() {
			@Override
			public void onSuccess(Object result) {
				List<ExpertRepairCaseViewModel> list = (List<ExpertRepairCaseViewModel>) result;
				mAlbumView.setAlbumData(list);
				LogUtil.d("SS", "查询相册成功");
				downloadPics(list);
			}
		});
	}

	/**
	 * 下载相册封面
	 */
	private void downloadPics(List<ExpertRepairCaseViewModel> models) {
		// With no cases, nothing is downloaded, but AlbumView has already received the list
		// through setAlbumData.
		if (models == null || models.isEmpty()) {
			return;
		}
		List<PicStorage> list = new ArrayList<PicStorage>();
		// Cases with no pictures add no cover; for example, three cases where one is empty give a
		// two-picture download list.
		for (ExpertRepairCaseViewModel model : models) {
			if (model.getCasePics() != null && !model.getCasePics().isEmpty()) {
				list.add(model.getCasePics().get(0));
			}
		}
		ImageSize imageSize = ImageViewHelper.customImageSize(200f, 200f);
		ImageViewHelper.downloadPicStorages(list, imageSize, new ExiuCallBack() {
			@Override
			public void onSuccess(Object result) {
				LogUtil.d("SS", "downloadPics onSuccess");
				mAlbumView.refreshCover();
			}
		});
	}

	AlbumView.OnAlbumButtonClickListener onAlbumButtonClickListener = new AlbumView.OnAlbumButtonClickListener() {

		@Override
		public void toAlbumDetail(int albumID) {
			// Both keys must be put before the launch, because the detail fragment reads them in
			// its onCreateView.
			put(ExpAlbumDetailFragment.ALBUMID_ID, albumID);
			put(ExpAlbumDetailFragment.CALLBACK_TO_ALBUM_DETAIL, callbackToDetail);
			mMainFragment.launch(true, BaseFragment.FragmentEnum.ExpAlbumDetailFragment);
		}

		@Override
		public void addAlbum(String title, String caseType) {
			ExpertRepairCaseViewModel model = new ExpertRepairCaseViewModel();
			model.setExpertUserId(Const.EXPERT.getExpertId());
			model.setTitle(title);
			model.setCaseType(caseType);

			ExiuNetWorkFactory.getInstance().addRepairCase(model, new ExiuCallBack() {
				@Override
				public void onSuccess(Object result) {
					ToastUtil.showToast(BaseActivity.getActivity(), "创建相册成功");
					queryRepairCases();
				}
			});
		}

		@Override
		public void deleteAlbum(int albumID) {
			ExiuNetWorkFactory.getInstance().deleteRepairCase(albumID, new ExiuCallBack() {
				@Override
				public void onSuccess(Object result) {
					ToastUtil.showToast(BaseActivity.getActivity(), "删除相册成功");
					queryRepairCases();
				}
			});
		}
	};
	/**
	 * Ignores the refresh flag and tag; every call reloads the album list.
	 */
	BaseFragment.IProcessDone callbackToDetail = new BaseFragment.IProcessDone() {

		@Override
		public void done(boolean refresh, Object tag) {
			queryRepairCases();
		}
	};

}
