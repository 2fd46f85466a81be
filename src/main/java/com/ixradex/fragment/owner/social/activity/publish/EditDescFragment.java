/*
 * Lets the user edit an activity's detailed description as a mixed list of text entries and
 * pictures, with the pictures uploaded before saving. The screen is filled from the "desc"
 * argument. When the picture control reports completion, any new pictures are uploaded first. Each
 * entry is then turned into a text or picture DescInfo and stored either on the model or, in
 * retail mode, in listRetaiDescInfos. The fragment then sends a local broadcast, pops itself and
 * posts the result on RxBus under PUBLICDESC.
 */
package com.ixradex.fragment.owner.social.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.social.activity.ActivityPublishFragment;
import com.ixradex.model.ActivityViewModel;
import com.ixradex.model.acrproduct.DescInfo;
import com.ixradex.model.enums.EnumDescType;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.util.BitmapHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.dialog.RepickDialog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuPictureListControl2;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class EditDescFragment extends BaseFragment {


    /**
     * Picture-list control that shows the entries and reports the edited list through its
     * completion listener.
     */
    private ExiuPictureListControl2 uploadpic2;
    /**
     * PicStorage entries copied from the initial description list by split().
     */
    private List<PicStorage> pics = new ArrayList<>();
    /**
     * Mixed list of String text and PicStorage pictures. It starts as the "desc" argument, is
     * replaced by the list the control reports, and getListObject rewrites it in place.
     */
    private List<Object> descInfos;
    private boolean getIsEdit;

    /**
     * Result in retail mode, where the model is left untouched.
     */
    public List<DescInfo> listRetaiDescInfos;

    public void setListdescInfos(List<DescInfo> listdescInfos){
        ListdescInfos = listdescInfos;
    }

    /**
     * Result in non-retail mode, kept alongside the copy written to the model.
     */
    public List<DescInfo> ListdescInfos;

    @Override
    public void clickBack() {
        // Leaving is confirmed first; the fragment pops only when the user confirms.
        RepickDialog repickDialog = new RepickDialog(activity);
        repickDialog.show2("确定放弃编辑详细说明吗？", new RepickDialog.RepickDialogListener() {
            @Override
            public void confirm() {
                popStack();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.editthemefragment2, container, false);
        uploadpic2 = (ExiuPictureListControl2) view.findViewById(R.id.uploadpic2);
        // The boolean casts unbox, so "isEdit" and "isRetail" must be present in the arguments.
        getIsEdit= (boolean) get("isEdit");
        final boolean isRetail= (boolean) get("isRetail");
        final ActivityViewModel model = (ActivityViewModel) get("model");
        descInfos = (List<Object>) get("desc");

        uploadpic2.setOnclickCompleteListen(new ExiuPictureListControl2.OnclickCompleteListen() {
            @Override
            public void getListData(List<Object> pics) {
                // Pointing descInfos at the reported list lets getListObject later rewrite this
                // same list with the upload results.
                EditDescFragment.this.descInfos = pics;
                ExiuCallBack exiuCallBack = new ExiuCallBack() {
                    @Override
                    public void onSuccess(Object asObject) {
                        List<PicStorage> urlList = (List) asObject;
                        // A null result means the upload failed; the fragment stays open and
                        // nothing is saved.
                        if(urlList==null){//上传失败
                            return;
                        }
                        // Retail mode keeps the result in listRetaiDescInfos instead of the model,
                        // then notifies, closes and posts that result.
                        if(!isRetail){
                            setListdescInfos(getDescInfos(getDesc(getListObject(urlList))));
                            model.setMixedDesc(getDescInfos(getDesc(getListObject(urlList))));
                        } else {
                            listRetaiDescInfos = getDescInfos(getDesc(getListObject(urlList)));
                        }
                        Intent intent = new Intent("ActivityPublishFragmentDescAction");
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                        ToastUtil.showShort("描述上传成功");
                        popStack();
                        // Posted after popStack, carrying whichever list this mode just filled.
                        RxBus.getInstance().send(isRetail ? listRetaiDescInfos : model.getMixedDesc(), ActivityPublishFragment.PUBLICDESC);
                    }
                };


                // A null list from the control is ignored and the screen stays open.
                if (pics != null) {
                    // This also tags each picture with the ProductDesc upload type.
                    List<PicStorage> picStoragesPic = getListBitmap(pics);//取出需要上传的图片
                    // With nothing to upload, single-entry lists are handled specially; any other
                    // picture-free list is saved directly.
                    if (picStoragesPic == null || picStoragesPic.isEmpty()) {//没有需要上传的图片
                        // A single non-empty text becomes one entry. In retail mode nothing is
                        // stored here, but the broadcast still goes out and the RxBus message
                        // still carries the model's current description.
                        if (pics.size() == 1 && (pics.get(0) instanceof String) && !((String) pics.get(0)).equals("")) {//只要一个地址
                            List<String> ls = new ArrayList<>();
                            ls.add((String)pics.get(0));
                            if(!isRetail) {
                                setListdescInfos(getDescInfos(ls));
                                model.setMixedDesc(getDescInfos(ls));
                            }

                            Intent intent = new Intent("ActivityPublishFragmentDescAction");
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                            popStack();
                            RxBus.getInstance().send(model.getMixedDesc(), ActivityPublishFragment.PUBLICDESC);
                        }else if(pics.size() == 1 && (pics.get(0) instanceof String) && ((String)pics.get(0)).equals("")){//空的
                            if (isRetail) {
                                List<String> ls = new ArrayList<>();
                               ls.add((String)pics.get(0));
                               popStack();
                            } else {
                                ToastUtil.showShort("你还没添加任何描述");
                            }

                        } else {
                            // With no pictures every entry is a String, so the casts in getDesc
                            // hold. For example, ["a", "", "b"] gives two Text entries, because
                            // the empty one is dropped.
                            List<DescInfo> infos = getDescInfos(getDesc(pics));
                            if (!isRetail) {
                                setListdescInfos(infos);
                                model.setMixedDesc(infos);
                            } else {
                                listRetaiDescInfos = infos;
                            }
                            Intent intent = new Intent("ActivityPublishFragmentDescAction");
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                            popStack();
                            RxBus.getInstance().send(isRetail ? listRetaiDescInfos : model.getMixedDesc(), ActivityPublishFragment.PUBLICDESC);
                        }
                        return;
                    }
                    //有需要上传的图片
                    ImageViewHelper.uploadPicStorages(picStoragesPic, exiuCallBack);
                }
            }
        });

        // split() loops over descInfos, so the "desc" argument must not be null.
        split();
        uploadpic2.initView(new ExiuPhotoHandler((BaseActivity) activity),getIsEdit, descInfos);/*传init值进去*/
        return view;
    }

    private void split() {
        for (Object o : descInfos) {
            if (o instanceof PicStorage) {
                pics.add((PicStorage) o);
            }
        }
    }

//取出所有PicStorage并设置上传类型
    private List<PicStorage> getListBitmap(List<Object> pics) {
        List<PicStorage> bitmaps = new ArrayList<>();
        for (int i = 0; i < pics.size(); i++) {
            if (pics.get(i) instanceof PicStorage) {
                PicStorage ps = (PicStorage) pics.get(i);
                ps.setType(EnumUploadPicType.ProductDesc);
                bitmaps.add(ps);
            }
        }
        return bitmaps;
    }

    /**
     * Hands the given list and the pics field to BitmapHelper and returns the pics field.
     */
    private List<PicStorage> getListPicStorage(List<PicStorage> bitmaps) {
        BitmapHelper.convertExiuBitmap2PicStorage(bitmaps,pics,EnumUploadPicType.ProductDesc);
        return pics;
    }

    private List<Object> getListObject(List<PicStorage> list) {
        // j walks the upload results, while i walks every entry.
        int j = 0;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < descInfos.size(); i++) {
                if (descInfos.get(i) instanceof PicStorage) {
                    // Pictures are matched to upload results by order, so the results must be in
                    // the same order as the pictures in the list. For example, ["hi", ps1, ps2]
                    // with paths /a and /b becomes ["hi", "exiuPicDesc/a", "exiuPicDesc/b"].
                    descInfos.set(i, "exiuPicDesc" + list.get(j).getPicPath());//把路径带入
                    j++;
                }
            }
        }
        return descInfos;
    }

    //List<Object> 转成List<String>
    public List<String> getDesc(List<Object> list) {
        List<String> listUrl=new ArrayList<>();
        for(int i=0;i<list.size();i++){
            // Null and empty entries are skipped. Any entry left that is not a String would fail
            // the cast below.
            if(list.get(i)==null){
                continue;
            }
            String url=(String)list.get(i);
            if("".equals(url)){
                continue;
            }
            listUrl.add(url);
        }
        return listUrl;

    }

    //List<String> 转成DescInfo
    public List<DescInfo> getDescInfos(List<String> list) {
        List<DescInfo> descInfos = new ArrayList<>();
        DescInfo descInfo;
            for (int i=0;i<list.size();i++) {
                descInfo = new DescInfo();
                // Strings built by getListObject begin with the 11-character marker "exiuPicDesc",
                // so substring(11) leaves the path. For example, "exiuPicDesc/a.jpg" gives a
                // Picture with content "/a.jpg".
                if (list.get(i).contains("exiuPicDesc")) {
                    descInfo.setType(EnumDescType.Picture);
                    descInfo.setContent(list.get(i).substring(11));
                } else {
                    descInfo.setType(EnumDescType.Text);
                    descInfo.setContent(list.get(i));
                }


                descInfos.add(descInfo);
            }

        return descInfos;
    }
}
