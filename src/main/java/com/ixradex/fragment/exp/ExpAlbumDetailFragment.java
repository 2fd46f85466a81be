/*
 * Shows one repair-case album and lets the user add and delete its pictures. The caller puts an
 * album id and an optional IProcessDone under this class's keys. onCreateView stacks a header
 * above an AlbumDetail view and starts an asynchronous fetch of the case; the view is filled, then
 * thumbnails are downloaded. Each upload or delete sends a model holding only the case id and the
 * affected pictures, then fetches the case again and calls the callback. In read-only mode
 * (ExpMainFragment.IS_ONLY_SEE) the delete button is hidden and the view cannot be edited.
 */
package com.ixradex.fragment.exp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixradex.activity.BaseActivity;
import net.draberex.components.utils.ExiuBitmap;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.album.AlbumDetail;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.ixradex.fragment.BaseFragment;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.model.expert.ExpertRepairCaseViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LogUtil;
import com.ixradex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家相册详情界面
 */
public class ExpAlbumDetailFragment extends BaseFragment {
	/**
	 * The value under this key is unboxed from Integer in onCreateView, so the caller must put an
	 * int album id before launching.
	 */
	public static final String ALBUMID_ID = genkey(ExpAlbumDetailFragment.class, "albumid_id");
	/**
	 * Optional; every use checks for null, so the fragment also works when nothing is put under
	 * this key.
	 */
	public static final String CALLBACK_TO_ALBUM_DETAIL = genkey(ExpAlbumDetailFragment.class, "callback_to_album_detail");
	private BaseActivity mActivity;
	private AlbumDetail mAlbumDetail;
	/**
	 * Set only in getRepairCase's success callback, so upload, delete and show all depend on at
	 * least one fetch having finished.
	 */
	private ExpertRepairCaseViewModel mModel;
	private BaseFragment.IProcessDone mDone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = (BaseActivity) getActivity();
		int albumId = (Integer) get(ALBUMID_ID);
		mDone=(IProcessDone) get(CALLBACK_TO_ALBUM_DETAIL);
		LinearLayout li = new LinearLayout(getActivity());
		li.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		li.setOrientation(LinearLayout.VERTICAL);
		// 设置头部
		ExiuViewHeader1 header = new ExiuViewHeader1(getActivity());
		header.initView("维修相册", "", 15, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header button with id 115 opens the confirm dialog only when pictures are
				// checked; with none checked, a toast tells the user to long-press and select
				// pictures first.
				if (v.getId() == 115) {
					List<PicStorage> list = mAlbumDetail.getCheckedPicStorages();
					if (list != null && !list.isEmpty()) {
						mAlbumDetail.showDeleteAlbumDialog();
					} else {
						ToastUtil.showToast(BaseActivity.getActivity(), "请长按图片并选择要删除的图片");
					}
				} else if (v.getId() == ExiuViewHeader1.BACK_ID) {
					popStack();
				}
			}
		}, BaseActivity.getMainColor(), null);
		// Id 110 is hidden in every mode; read-only mode also hides 115, so deletion cannot be
		// reached there.
		header.findViewById(110).setVisibility(View.GONE);
		if (ExpMainFragment.IS_ONLY_SEE) {
			header.findViewById(115).setVisibility(View.GONE);
			header.findViewById(110).setVisibility(View.GONE);
		}

		// Created before getRepairCase, because its success callback calls setModel on this view.
		mAlbumDetail = new AlbumDetail(mActivity);
		mAlbumDetail.setOnAlbumPictureClickListener(listener);
		mAlbumDetail.setCanEdit(!ExpMainFragment.IS_ONLY_SEE);
		// The fetch is asynchronous, so the layout is returned empty and filled in when the
		// callback arrives.
		getRepairCase(albumId);
		li.addView(header);
		li.addView(mAlbumDetail, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return li;
	}

	/**
	 * 查询维修相册
	 */
	private void getRepairCase(int albumId) {
		ExiuNetWorkFactory.getInstance().getRepairCase(albumId, new ExiuCallBack() {
			@Override
			public void onSuccess(Object result) {
				LogUtil.d("SS", "getRepairCase onSuccess");
				// Stored before downloadPics, which reads mModel.getCasePics().
				mModel = (ExpertRepairCaseViewModel) result;
				mAlbumDetail.setModel(mModel);
				downloadPics();
			}
		});
	}

	AlbumDetail.OnAlbumPictureClickListener listener = new AlbumDetail.OnAlbumPictureClickListener() {

		@Override
		public void uploadPicture(ExiuBitmap bitmap) {
			if (bitmap != null) {
				// The picked bitmap is cast to PicStorage and tagged with the ExpertRepairCase
				// type before upload.
				PicStorage ps = (PicStorage) bitmap;
				ps.setType(EnumUploadPicType.ExpertRepairCase);
				final List<PicStorage> list = new ArrayList<PicStorage>();
				list.add(ps);
				// The local one-element list, not the upload result, is what addCasePics receives,
				// wrapped with the current case id.
				ImageViewHelper.uploadPicStorages(list, new ExiuCallBack<List<PicStorage>>() {

					@Override
					public void onSuccess(List<PicStorage> result) {
						ExpertRepairCaseViewModel model = new ExpertRepairCaseViewModel();
						model.setExpertRepairCaseId(mModel.getExpertRepairCaseId());
						model.setCasePics(list);
						addCasePics(model);
					}
				});
			}
		}

		@Override
		public void deletePics(List<PicStorage> picStorages) {
			// Deletion builds the same shape as upload: the case id plus the pictures checked in
			// the view.
			ExpertRepairCaseViewModel model = new ExpertRepairCaseViewModel();
			model.setExpertRepairCaseId(mModel.getExpertRepairCaseId());
			model.setCasePics(picStorages);
			deleteCasePics(model);
		}

		@Override
		public void showPicture(int position) {
			// These keys must match the ones ExpAlbumShowFragment reads in its onCreateView.
			put("exp_album_model", mModel);
			put("exp_album_position", position);
			launch(true, FragmentEnum.ExpAlbumShowFragment);
		}
	};

	private void addCasePics(ExpertRepairCaseViewModel model) {
		ExiuNetWorkFactory.getInstance().addCasePics(model, new ExiuCallBack() {
			@Override
			public void onSuccess(Object result) {
				LogUtil.d("SS", "addCasePics onSuccess");
				// Fetching again redraws this screen; done(true, null) makes ExpAlbumFragment
				// query its album list again.
				getRepairCase(mModel.getExpertRepairCaseId());
				if(mDone!=null){
					mDone.done(true, null);
				}
			}
		});
	}

	private void deleteCasePics(ExpertRepairCaseViewModel model) {
		ExiuNetWorkFactory.getInstance().deleteCasePics(model, new ExiuCallBack() {
			@Override
			public void onSuccess(Object result) {
				LogUtil.d("SS", "deleteCasePics onSuccess");
				getRepairCase(mModel.getExpertRepairCaseId());
				if(mDone!=null){
					mDone.done(true, null);
				}
			}
		});
	}

	/**
	 * 下载图片
	 */
	private void downloadPics() {
		// Thumbnails are requested at 200 by 200; the view redraws only when the download callback
		// reports success.
		ImageSize imageSize = ImageViewHelper.customImageSize(200f, 200f);
		ImageViewHelper.downloadPicStorages(mModel.getCasePics(), imageSize, new ExiuCallBack() {
			@Override
			public void onSuccess(Object result) {
				LogUtil.d("SS", "downloadPics onSuccess");
				mAlbumDetail.refreshPicture();
			}
		});
	}

}
