package com.ixradex.fragment.owner.store;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.Const;
import com.ixradex.component.album.AlbumView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.exp.ExpAlbumDetailFragment;
import com.ixradex.fragment.exp.ExpMainFragment;
import com.ixradex.model.expert.ExpertRepairCaseViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

/**
 * 专家维修相册: the albums of the expert shown by ExpHomeFragment. Editing only when the home page
 * is not read-only; album details open from the home fragment, as this one is a pager page.
 */
@SuppressLint("ValidFragment")
public class ExpAlbumFragment extends BaseFragment {
	private AlbumView mAlbumView;
	private ExpHomeFragment mHomeFragment;

	public ExpAlbumFragment(ExpHomeFragment homeFragment) {
		this.mHomeFragment = homeFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mAlbumView = new AlbumView(getActivity());
		mAlbumView.setOnAlbumButtonClickListener(onAlbumButtonClickListener);
		mAlbumView.setCanEdit(!ExpHomeFragment.IS_ONLY_SEE);
		return mAlbumView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		queryRepairCases();
	}

	private void queryRepairCases() {
		ExiuNetWorkFactory.getInstance().queryRepairCases(Const.getEXPERT().getExpertId(), new ExiuCallBack<List<ExpertRepairCaseViewModel>>() {
			@Override
			public void onSuccess(List<ExpertRepairCaseViewModel> result) {
				mAlbumView.setAlbumData(result);
				downloadCovers(result);
			}
		});
	}

	/**
	 * 下载相册封面: the first picture of each album that has pictures.
	 */
	private void downloadCovers(List<ExpertRepairCaseViewModel> models) {
		if (models == null || models.isEmpty()) {
			return;
		}
		List<PicStorage> list = new ArrayList<PicStorage>();
		for (ExpertRepairCaseViewModel model : models) {
			if (model.getCasePics() != null && !model.getCasePics().isEmpty()) {
				list.add(model.getCasePics().get(0));
			}
		}
		ImageViewHelper.downloadPicStorages(list, ImageViewHelper.customImageSize(200f, 200f), new ExiuCallBack<List<PicStorage>>() {
			@Override
			public void onSuccess(List<PicStorage> result) {
				mAlbumView.refreshCover();
			}
		});
	}

	AlbumView.OnAlbumButtonClickListener onAlbumButtonClickListener = new AlbumView.OnAlbumButtonClickListener() {

		@Override
		public void toAlbumDetail(int albumID) {
			put(ExpAlbumDetailFragment.ALBUMID_ID, albumID);
			put(ExpAlbumDetailFragment.CALLBACK_TO_ALBUM_DETAIL, callbackToDetail);
			// The detail page reads the expert flavour's read-only flag.
			ExpMainFragment.IS_ONLY_SEE = ExpHomeFragment.IS_ONLY_SEE;
			mHomeFragment.launch(true, ExpAlbumDetailFragment.class);
		}

		@Override
		public void addAlbum(String title, String caseType) {
			ExpertRepairCaseViewModel model = new ExpertRepairCaseViewModel();
			model.setExpertUserId(Const.getEXPERT().getExpertId());
			model.setTitle(title);
			model.setCaseType(caseType);
			ExiuNetWorkFactory.getInstance().addRepairCase(model, new ExiuCallBack<Integer>() {
				@Override
				public void onSuccess(Integer result) {
					ToastUtil.showShort("创建相册成功");
					queryRepairCases();
				}
			});
		}

		@Override
		public void deleteAlbum(int albumID) {
			ExiuNetWorkFactory.getInstance().deleteRepairCase(albumID, new ExiuCallBack<Void>() {
				@Override
				public void onSuccess(Void result) {
					ToastUtil.showShort("删除相册成功");
					queryRepairCases();
				}
			});
		}
	};

	BaseFragment.IProcessDone callbackToDetail = new BaseFragment.IProcessDone() {

		@Override
		public void done(boolean refresh, Object tag) {
			queryRepairCases();
		}
	};
}
