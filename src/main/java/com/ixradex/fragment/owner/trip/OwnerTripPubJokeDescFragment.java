/*
 * Lets the user edit a mixed list of text entries and local pictures in a DescInfoPicker, then
 * returns it as a list of DescInfo through the callback given to setData. When the picker
 * completes, any pictures are uploaded first. Each uploaded picture's slot in the shared descInfos
 * list is replaced by a marker-prefixed path. The list is then converted to Picture or Text
 * entries and the fragment pops itself. setData must run before onCreateView, because split and
 * initView read descInfos.
 */
package com.ixradex.fragment.owner.trip;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.social.joke.DescInfoPicker;
import com.ixradex.model.acrproduct.DescInfo;
import com.ixradex.model.enums.EnumDescType;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.dialog.RepickDialog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

/**
 * 发布趣事详情
 */
public class OwnerTripPubJokeDescFragment extends BaseFragment {
	private DescInfoPicker uploadpic2;
	public List<Object> descInfos;
	public List<DescInfo> listRetaiDescInfos;
	private List<PicStorage> pics = new ArrayList<>();
	private CallBack<List<DescInfo>> mCallBack;

	public List<DescInfo> ListdescInfos;

	public void setListdescInfos(List<DescInfo> listdescInfos) {
		ListdescInfos = listdescInfos;
	}

	/**
	 * Must be called before the view is created; the callback receives the final DescInfo list and
	 * the fragment then leaves the stack.
	 */
	public void setData(List<Object> descInfos, CallBack<List<DescInfo>> callBack) {
		this.descInfos = descInfos;
		this.mCallBack = callBack;
	}

	@Override
	public void clickBack() {
		RepickDialog repickDialog = new RepickDialog(activity);
		repickDialog.show("确定放弃编辑详细说明吗？", new RepickDialog.RepickDialogListener() {

			@Override
			public void confirm() {
				popStack();
			}
		});
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_joke_desc, container, false);
		uploadpic2 = (DescInfoPicker) inflate.findViewById(R.id.uploadpic2);
		uploadpic2.setOnCompleteListener(new DescInfoPicker.OnCompleteListener() {
			@Override
			public void getListData(List<Object> list) {
				// Keeps the picker's list, so getListObject later rewrites this same list in
				// place.
				descInfos = list;
				final ExiuCallBack exiuCallBack = new ExiuCallBack() {
					@Override
					public void onSuccess(Object result) {
						List<PicStorage> urlList = ((List<PicStorage>) result);
						if (urlList != null) {
							// The first call already replaces every PicStorage in descInfos with a
							// string, so the second call below finds none left and returns the
							// same list unchanged.
							setListdescInfos(getDescInfos(getDesc(getListObject(urlList))));
							List<DescInfo> descInfos = getDescInfos(getDesc(getListObject(urlList)));
							mCallBack.onSuccess(descInfos);
							ToastUtil.showShort("上传成功");
							popStack();
						}

					}

				};
				if (list != null) {
					List<PicStorage> picStorages = getListBitmap(list);
					// Any picture means an upload; text-only lists are handled only when they hold
					// exactly one entry.
					if (picStorages != null && !picStorages.isEmpty()) {
						ImageViewHelper.uploadPicStorages(picStorages,exiuCallBack);
					} else if (list.size() == 1 && list.get(0) instanceof String && !list.get(0).equals("")) {
						List<String> strings = new ArrayList<>();
						strings.add((String) list.get(0));
						setListdescInfos(getDescInfos(strings));
						mCallBack.onSuccess(getDescInfos(strings));
						popStack();
					} else if (list.size() == 1 && list.get(0) instanceof String && list.get(0).equals("")) {
						ToastUtil.showShort("你还没添加任何描述");
					}
				}
			}
		});
		split();
		uploadpic2.initView(true, descInfos);
		return inflate;
	}

	private void split() {
		// Throws a NullPointerException if setData was never called.
		for (Object object : descInfos) {
			if (object instanceof PicStorage) {
				pics.add((PicStorage) object);
			}
		}
	}

	private List<PicStorage> getListBitmap(List<Object> list) {
		List<PicStorage> picStorages = new ArrayList<PicStorage>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) instanceof PicStorage) {
				PicStorage ps = (PicStorage) list.get(i);
				// Marks each picture with the Moment upload type before it is uploaded; this
				// changes the picker's own objects.
				ps.setType(EnumUploadPicType.Moment);
				picStorages.add(ps);
			}
		}
		return picStorages;
	}

	/**
	 * The j-th uploaded result fills the j-th PicStorage slot, so the upload result must keep the
	 * input order and hold at least as many items as there are pictures.
	 */
	private List<Object> getListObject(List<PicStorage> picStorages) {
		int j = 0;
		if (picStorages != null && picStorages.size() > 0) {
			for (int i = 0; i < descInfos.size(); i++) {
				if (descInfos.get(i) instanceof PicStorage) {
					descInfos.set(i, "exiuPicDesc" + picStorages.get(j).getPicPath());
					j++;
				}
			}
		}
		return descInfos;
	}

	public List<String> getDesc(List<Object> list) {
		List<String> listUrl = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) != null) {
				// Every remaining element is cast to String, so this expects getListObject to have
				// already turned all pictures into strings.
				String descStr = (String) list.get(i);
				if (!"".equals(descStr)) {
					listUrl.add(descStr);
				}
			}
		}
		return listUrl;
	}

	public List<DescInfo> getDescInfos(List<String> listUrl) {
		List<DescInfo> descInfos = new ArrayList<>();
		for (int i = 0; i < listUrl.size(); i++) {
			DescInfo descInfo = new DescInfo();
			// Any entry containing the marker becomes a Picture, and substring(11) strips the
			// 11-character "exiuPicDesc". For example, "exiuPicDesc/a.jpg" gives content "/a.jpg".
			if (listUrl.get(i).contains("exiuPicDesc")) {
				descInfo.setType(EnumDescType.Picture);
				descInfo.setContent(listUrl.get(i).substring(11));
			} else {
				descInfo.setType(EnumDescType.Text);
				descInfo.setContent(listUrl.get(i));
			}
			descInfos.add(descInfo);
		}
		return descInfos;
	}
}
