/*
 * Edits a product description, which is an ordered list of text entries and pictures. The fragment
 * reads "isEdit", "model" and "desc" from the passed values, gathers the existing PicStorage
 * entries, and hands the list to a picture list control. When the control reports its finished
 * list, each new ExiuBitmap is uploaded. The callback then swaps every bitmap slot for a
 * marker-prefixed uploaded path and converts the list to DescInfo entries. It stores the result
 * both in the static ListdescInfos and on the model, then pops the fragment.
 */
package com.ixradex.fragment.product;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import net.draberex.components.utils.ExiuBitmap;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuPictureListControl2;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrproduct.AcrProductViewModel;
import com.ixradex.model.acrproduct.DescInfo;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.enums.EnumDescType;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.util.BitmapUtil;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AcrProductDescFragment extends BaseFragment {
	/**
	 * These fields are static, so they are shared by every instance. ListdescInfos stays readable
	 * through getListdescInfos after the fragment is popped.
	 */
	private static ExiuPictureListControl2 m_upLoadPic;
	private static boolean getIsEdit;

	private List<PicStorage> pics=new ArrayList<PicStorage>();
	public static List<DescInfo> ListdescInfos;
	private static List<Object> descInfos;

	public static List<DescInfo> getListdescInfos() {
		return ListdescInfos;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view  = LayoutInflater.from(getActivity()).inflate(R.layout.exiu_product_desc,null);
        // "isEdit" must be present, because unboxing a null Boolean into the static boolean throws
        // NullPointerException.
        getIsEdit = ((Boolean) get("isEdit")) ;
		final AcrProductViewModel model = (AcrProductViewModel) get("model");
        // "desc" must be non-null, since it is dereferenced for logging and iterated by split.
        descInfos = (List<Object>) get("desc");

        Log.w("ff","----urlList------------"+descInfos.toString());
		ExiuViewHeader1 header1 = (ExiuViewHeader1) view.findViewById(R.id.descproductheader);
		m_upLoadPic = (ExiuPictureListControl2) view.findViewById(R.id.uploadpic2);
		m_upLoadPic.setOnclickCompleteListen(new ExiuPictureListControl2.OnclickCompleteListen() {
			@Override
			public void getListData(List<Object> list) {
				// The static list now points at the control's list, so getListObject edits those
				// same entries in place.
				descInfos=list;
				ExiuCallBack exiuCallBack = new ExiuCallBack() {
					@Override
					public void onSuccess(Object result) {
						List<PicStorage> urlList = (List<PicStorage>) result;
                        if (urlList != null) {
                            // The conversion runs twice, once for the static list and once for the
                            // model. The second pass finds no bitmaps left and so produces the
                            // same entries.
                            setListdescInfos(getDescInfos(getDesc(getListObject(urlList))));
							model.setDesc(getDescInfos(getDesc(getListObject(urlList))));
							Toast.makeText(BaseActivity.getActivity(),"产品描述上传成功",Toast.LENGTH_LONG).show();
                            popStack();
						}
					}
				};
              if (list != null){
					  // Only ExiuBitmap entries are collected; each is cast to PicStorage and
					  // tagged ProductDesc.
					  List<PicStorage> picList = getListBitmap(list);
					  if (picList != null && !picList.isEmpty()){
                                 ImageViewHelper.uploadPicStorages(picList,exiuCallBack);
					  }else if (list.size() == 1 && list.get(0) instanceof String && !((String)list.get(0)).equals("")){
                           List<String> urlList=new ArrayList<String>();
						  urlList.add((String) list.get(0));
						  setListdescInfos(getDescInfos(urlList));
						  model.setDesc(getDescInfos(urlList));
						  popStack();
					  }else if (list.size() == 1 && list.get(0) instanceof String && ((String)list.get(0)).equals("")){
						  Toast.makeText(BaseActivity.getActivity(),"亲，你还没添加描述",Toast.LENGTH_LONG).show();
					  }

				  }
			}
		});
		// split must run before the control is initialised so that pics holds the existing stored
		// pictures.
		split();
		m_upLoadPic.initView(new ExiuPhotoHandler(),getIsEdit,descInfos);


		header1.initView("产品描述", 0, this.clickListener);
		return view;
	}

	private void split() {
		for (Object obj : descInfos) {
			if (obj instanceof PicStorage) {
				pics.add((PicStorage) obj);
			}
		}
	}

	public void setListdescInfos(List<DescInfo> listdescInfos) {
		ListdescInfos = listdescInfos;
	}

	private List<PicStorage> getListBitmap(List<Object> list) {
		List<PicStorage> pics=new ArrayList<PicStorage>();
		for (int i = 0; i < list.size(); i++) {
            // Entries that are already uploaded, and text entries, are skipped, so only new
            // pictures are uploaded.
            if (list.get(i) instanceof ExiuBitmap){
				PicStorage ps = (PicStorage) list.get(i);
				ps.setType(EnumUploadPicType.ProductDesc);
				pics.add(ps);
			}
		}
		return pics;
	}

	private List<PicStorage> getListPicStorage(List<ExiuBitmap> list) {
		BitmapUtil.convertExiuBitmap2PicStorage(list,pics,EnumUploadPicType.ProductDesc);
		return pics;
	}

	private List<Object> getListObject(List<PicStorage> urlList) {
		int j=0;
		if(urlList!=null && urlList.size()>0){
			// The index j walks the upload results in order, so the i-th bitmap gets the i-th
			// returned path. For example, ["a", bitmap, bitmap] with paths p1 and p2 becomes ["a",
			// "exiuPicDescp1", "exiuPicDescp2"].
			for (int i = 0; i < descInfos.size(); i++) {
                   if (descInfos.get(i) instanceof ExiuBitmap){
					   descInfos.set(i,"exiuPicDesc"+urlList.get(j).getPicPath());
					   j++;
				   }
			}
		}
        Log.w("ff","----descInfos------------"+descInfos);
		return descInfos;

	}
	
	public List<String> getDesc(List<Object> list){
		List<String> listUrl=new ArrayList<String>();
		// Every non-null entry is cast to String, so any other type still present here throws
		// ClassCastException. Empty strings are dropped.
		for(int i=0;i<list.size();i++){
			if (list.get(i)!=null){
				String url = (String) list.get(i);
				if (!"".equals(url)){
					listUrl.add(url);
				}
			}
		}
		Log.w("ff","----listUrl------------"+listUrl.toString());
		return listUrl;
	}
	
	public List<DescInfo> getDescInfos(List<String> list){
		List<DescInfo> descInfos=new ArrayList<DescInfo>();
		DescInfo descInfo;
		for (int i = 0; i < list.size(); i++) {
			descInfo=new DescInfo();
			// Any string containing the marker is typed Picture, and its first 11 characters are
			// removed. For example, "exiuPicDesc/img/a.jpg" becomes the content "/img/a.jpg",
			// while "a" stays Text.
			if (list.get(i).contains("exiuPicDesc")) {
				descInfo.setType(EnumDescType.Picture);
				// strip the "exiuPicDesc" marker prefix
				descInfo.setContent(list.get(i).substring(11));
			} else {
				descInfo.setType(EnumDescType.Text);
				descInfo.setContent(list.get(i));
			}
			descInfos.add(descInfo);
		}
		LogUtil.w("ff", "descInfos---------" + descInfos);
		return descInfos;
	}


	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
				// Only the back view id pops the fragment; other ids fall through the switch
				// without effect.
				case R.id.id_backView:
					popStack();
					break;
			}
		}
	};

}
