/*
 * Shows one group's avatar, name, description and category from a group model handed in at launch,
 * and lets the owner change them. Tapping the name or description stores the model and an edit
 * type and launches OwnerGroupMainEditDetailFragment. That screen saves the model and broadcasts
 * it on the RxBus under "groupModel", which receiveBus turns into refreshed labels. Tapping the
 * avatar picks a photo, uploads it and stores it in the model. The right button copies the label
 * text into the model, sends it with iMUpdateGroup and, on success, broadcasts it under the same
 * tag and pops this screen.
 */
package com.ixradex.fragment.owner.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.model.im.IMGroupViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.interfaces.PhotoChangeListener;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class OwnerGroupMainEditFragment extends BaseFragment {

    /**
     * Key under which the caller stores the group model read in onCreate; initView reads its
     * fields directly, so the model must be present before the view is built.
     */
    public static final String GROUP_MODEL = genkey(OwnerGroupMainEditFragment.class,"groupModel");
    private ImageView mGroupIcon;
    private TextView group_name_tv;
    private TextView group_desc_tv;

    private IMGroupViewModel mGroupModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupModel = (IMGroupViewModel) get(GROUP_MODEL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_group_main_edit,container,false);
        initView(view);
        receiveBus();
        return view;
    }

    private void initView(View view) {
        RelativeLayout group_avater_layout = (RelativeLayout) view.findViewById(R.id.group_avater_layout);
        group_avater_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUploadAvatar();
            }
        });

        mGroupIcon = (ImageView) view.findViewById(R.id.group_icon);
        ImageViewHelper.displayRound(mGroupIcon, mGroupModel.getHeadPortrait(), R.drawable.group_default_icon);

        group_name_tv = (TextView) view.findViewById(R.id.group_name_tv);
        group_name_tv.setText(mGroupModel.getName());
        group_name_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen reads the edit type and the model under its own keys in
                // onCreate, so both must be put before launch.
                put(OwnerGroupMainEditDetailFragment.EDIT_TYPE,OwnerGroupMainEditDetailFragment.EDIT_GROUP_NAME);
                put(OwnerGroupMainEditDetailFragment.GROUP_MODEL, mGroupModel);
                launch(true,OwnerGroupMainEditDetailFragment.class);
            }
        });

        group_desc_tv = (TextView) view.findViewById(R.id.group_desc_tv);
        group_desc_tv.setText(mGroupModel.getDesc());
        group_desc_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                put(OwnerGroupMainEditDetailFragment.EDIT_TYPE,OwnerGroupMainEditDetailFragment.EDIT_GROUP_DESC);
                put(OwnerGroupMainEditDetailFragment.GROUP_MODEL, mGroupModel);
                launch(true,OwnerGroupMainEditDetailFragment.class);
            }
        });

        TextView group_cate_tv = (TextView) view.findViewById(R.id.group_cate_tv);
        // The category is only displayed; nothing on this screen edits it.
        group_cate_tv.setText(mGroupModel.getAllSubjectName4Show());
    }

    private void receiveBus() {
        // Subscribed in onCreateView and bound to the fragment lifecycle through bindToLifecycle,
        // so updates stop arriving once that lifecycle ends; each received model overwrites the
        // name and description labels.
        RxBus.getInstance().toObservable(IMGroupViewModel.class, "groupModel")
                .compose(this.<IMGroupViewModel>bindToLifecycle())
                .subscribe(new RxBusSubscriber<IMGroupViewModel>() {
                    @Override
                    public void onReceive(IMGroupViewModel data) {
                        KLog.e("---- onReceive -> groupModel", " data = " + data);
                        group_name_tv.setText(data.getName());
                        group_desc_tv.setText(data.getDesc());
                    }
                });
    }

    private void doUploadAvatar() {
        // The cast requires the hosting activity to be a BaseActivity.
        ExiuPhotoHandler photoHandler = new ExiuPhotoHandler((BaseActivity) getActivity());
        photoHandler.setType("Portrait");
        photoHandler.showMenu(new PhotoChangeListener() {
            @Override
            public void onPhotoChange(PicStorage exiuBitmap) {
                final List<PicStorage> list = new ArrayList<PicStorage>();
                // The picked image is tagged with the User upload type and uploaded as a
                // one-element list.
                exiuBitmap.setType(EnumUploadPicType.User);
                list.add(exiuBitmap);
                ImageViewHelper.uploadPicStorages(list, new ExiuCallBack<List<PicStorage>>() {
                    @Override
                    public void onSuccess(List<PicStorage> result) {
                        // A null result leaves the model and icon unchanged and shows no message.
                        if (result != null) {
                            ToastUtil.showShort("上传群头像成功");
                            // Only the local model changes here; the new avatar reaches the server
                            // when the right button sends the model.
                            mGroupModel.setHeadPortrait(list);
                            ImageViewHelper.displayRound(mGroupIcon, list, com.ixradex.exiucarowner.R.drawable.car_head_personal_letter);
                        }
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        ToastUtil.showShort("上传群头像失败");
                    }
                });
            }
        });
    }

    @Override
    public void clickRight() {
        if (mGroupModel != null) {
            // Label text is copied back first because it holds the latest name and description,
            // including values received from the detail screen over the bus.
            mGroupModel.setName(group_name_tv.getText().toString());
            mGroupModel.setDesc(group_desc_tv.getText().toString());
            ExiuNetWorkFactory.getInstance().iMUpdateGroup(mGroupModel, new ExiuCallBack<Void>() {
                @Override
                public void onSuccess(Void result) {
                    ToastUtil.showShort("保存群信息成功");

                    RxBus.getInstance().send(mGroupModel,"groupModel");//保存成功后返回会主页，发送通知
                    popStack();
                }
            });
        }
    }
}
