/*
 * A fragment that hosts a DescInfoPicker and turns its mixed list into DescInfo entries. When the
 * picker completes, any pictures are uploaded first. Each picture slot is then replaced by the
 * marker "exiuPicDesc" plus its uploaded path, empty strings are dropped, and each remaining
 * string becomes a Picture or Text DescInfo. Unless isRetail, that result is stored on the model;
 * it is then sent on RxBus with tag "JOKE_UPLOAD_MIXEDDESC" and the fragment is popped. Lists
 * without pictures take direct text-only branches that skip the upload.
 */
package com.ixradex.fragment.owner.social.joke;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrproduct.DescInfo;
import com.ixradex.model.enums.EnumDescType;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.model.moments.MomentContentViewModel;
import com.ixradex.util.ImageViewHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

/**
 * 图文描述编辑页面
 */
public class JokeDescFragment extends BaseFragment {
    private DescInfoPicker uploadpic2;
    private List<Object> descInfos;
    private boolean getIsEdit;
    public List<DescInfo> listRetaiDescInfos;
    /**
     * Receives the converted DescInfo list whenever a non-retail save happens.
     */
    public List<DescInfo> ListdescInfos;

    public void setListdescInfos(List<DescInfo> listdescInfos) {
        ListdescInfos = listdescInfos;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_joke_desc, container, false);
        uploadpic2 = (DescInfoPicker) v.findViewById(R.id.uploadpic2);
        // The argument is unboxed, so "isEdit" and "isRetail" must be present in the fragment
        // arguments.
        getIsEdit = (boolean) get("isEdit");
        final boolean isRetail = (boolean)get("isRetail");
        final MomentContentViewModel model = (MomentContentViewModel) get("model");
        // split() walks this list before initView runs, so the "desc" argument must be a list.
        descInfos = (List<Object>) get("desc");
        uploadpic2.setOnCompleteListener(new DescInfoPicker.OnCompleteListener() {
            @Override
            public void getListData(List<Object> listpicword) {
                // The picker's list replaces descInfos, so getListObject later rewrites exactly
                // the list the user edited.
                descInfos = listpicword;
                ExiuCallBack callBack = new ExiuCallBack() {
                    @Override
                    public void onSuccess(Object oo) {
                        // getListObject pairs the j-th returned picture with the j-th PicStorage
                        // in descInfos, so the results must come back in upload order. For
                        // example, ["intro", pic, ""] with uploaded path "a/b.jpg" becomes
                        // ["intro", "exiuPicDesca/b.jpg", ""], and then Text "intro" and Picture
                        // "a/b.jpg".
                        List<PicStorage> newUrlList = (List<PicStorage>) oo;
                        if (newUrlList != null) {
                            if (!isRetail){
                                setListdescInfos(getDescInfos(getDesc(getListObject(newUrlList))));
                                // The second call finds no PicStorage left, since the first
                                // already rewrote descInfos in place, and yields an equal but
                                // separate list.
                                model.setMixedDesc(getDescInfos(getDesc(getListObject(newUrlList))));
                            }
                            ToastUtil.showShort("上传成功");
                            popStack();
                            RxBus.getInstance().send(model.getMixedDesc(),"JOKE_UPLOAD_MIXEDDESC");
                        }
                    }
                };

                if(listpicword!=null){
                    // getListBitmap also sets every picture's type to Moment in place before the
                    // upload.
                    List<PicStorage> listBitmap = getListBitmap(listpicword);
                    // Any picture means uploading first. Without pictures, the text entries are
                    // saved directly.
                    if (listBitmap != null && !listBitmap.isEmpty()) {
                        ImageViewHelper.uploadPicStorages(listBitmap, callBack);
                    } else {
                        // A single non-empty text is saved as one Text entry. An empty list
                        // matches none of these branches, and nothing happens.
                        if(listpicword.size()==1&&(listpicword.get(0) instanceof String)&&!listpicword.get(0).equals("")){
                            List<String> urlList =new ArrayList<>();
                            urlList.add((String) listpicword.get(0));
                            if (!isRetail){
                                setListdescInfos(getDescInfos(urlList));
                                model.setMixedDesc(getDescInfos(urlList));
                                RxBus.getInstance().send(model.getMixedDesc(),"JOKE_UPLOAD_MIXEDDESC");
                            }
                            popStack();
                        }else  if(listpicword.size()==1
                                &&(listpicword.get(0) instanceof String)
                                &&listpicword.get(0).equals("")){
                            // A lone blank row is enough to leave in retail mode; otherwise the
                            // user is told nothing was added.
                            if (isRetail){
                                List<String> urlList =new ArrayList<>();
                                urlList.add((String) listpicword.get(0));
                                popStack();
                            }else{
                                ToastUtil.showShort("你还没添加任何描述");
                            }

                        }else if(listpicword.size()>1){
                            // With no pictures every element is a String, and getDesc drops the
                            // blanks: ["a", "", "b"] gives ["a", "b"], while ["", ""] gives an
                            // empty list, which shows the notice for non-retail users.
                            List<String> urlList = getDesc(listpicword);
                            if (!isRetail && urlList.isEmpty()){
                                ToastUtil.showShort("你还没添加任何描述");
                            }else{
                                if (!isRetail){
                                    setListdescInfos(getDescInfos(urlList));
                                    model.setMixedDesc(getDescInfos(urlList));
                                    RxBus.getInstance().send(model.getMixedDesc(),"JOKE_UPLOAD_MIXEDDESC");
                                }
                                popStack();
                            }
                        }

                    }
                }
            }
        });
        split();
        uploadpic2.initView(getIsEdit,descInfos );
        return v;
    }

    private List<PicStorage> pics=new ArrayList<>();

    /**
     * Collects the PicStorage entries of the initial list into pics before the picker is
     * initialised.
     */
    private void split(){
        for(Object o:descInfos){
            if(o instanceof  PicStorage){
                pics.add((PicStorage) o);
            }
        }
    }

    private List<PicStorage> getListBitmap(List<Object> list) {
        List<PicStorage> listb = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof PicStorage) {
               PicStorage picStorage = (PicStorage) list.get(i);
                picStorage.setType(EnumUploadPicType.Moment);
                listb.add(picStorage);
            }
        }
        return listb;
    }

    /**
     * A null or empty upload result leaves descInfos unchanged. Otherwise the list is rewritten in
     * place and the same object is returned.
     */
    private List<Object> getListObject(List<PicStorage> list){
        if(list==null || list.size()<=0){
            return descInfos;
        }
        int j=0;
        for(int i=0;i<descInfos.size();i++){
            Object o=  descInfos.get(i);
            if(o instanceof  PicStorage){
                descInfos.set(i,"exiuPicDesc"+list.get(j).getPicPath());
                j++;
            }
        }
        return descInfos;
    }

    /**
     * Expects only Strings, so pictures must already have been turned into marker strings by
     * getListObject. Null entries and empty strings are skipped.
     */
    public   List<String> getDesc(List<Object> desc) {
        List<String> listUrl = new ArrayList<>();
        for (int i = 0; i < desc.size(); i++) {
            if (desc.get(i) != null) {
                String desz = (String) desc.get(i);
                if (!"".equals(desz)) {
                    listUrl.add(desz);
                }
            }
        }
        return listUrl;
    }

    /**
     * Any string containing the marker becomes a Picture whose content starts after the
     * 11-character "exiuPicDesc" prefix, so "exiuPicDescimg/1.jpg" gives "img/1.jpg". All other
     * strings become Text entries unchanged.
     */
    public List<DescInfo>  getDescInfos(List<String>   urls){
        List<DescInfo> descs= new ArrayList<>();
        for(int i=0;i<urls.size();i++){
            DescInfo descInfo= new DescInfo();
            if(urls.get(i).contains("exiuPicDesc")){
                descInfo.setType(EnumDescType.Picture);
                descInfo.setContent(urls.get(i).substring(11));
            }else{
                descInfo.setType(EnumDescType.Text);
                descInfo.setContent(urls.get(i));
            }
            descs.add(descInfo);
        }
        return  descs;
    }

}
