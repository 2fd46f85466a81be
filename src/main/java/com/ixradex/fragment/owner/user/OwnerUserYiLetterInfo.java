/*
 * Lets the owner edit the profile used for the letter feature (nickname, gender, age and zodiac,
 * blood type, interests, mood, avatar), with every value read from and written back to the user
 * held in Const. Each input control's edit-finish event runs saveModel, which copies all controls
 * onto that user and sends a full account update; a failed update shows a toast, refetches the
 * user and refills the controls. The FIRSTINFO argument turns on a first-time mode, read before
 * the view is built, that stars the required titles, hides interests and makes back, the right
 * header action and the hardware back key insist on an avatar and nickname before saving and
 * leaving.
 */
package com.ixradex.fragment.owner.user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.GetUserRequest;
import com.ixradex.model.account.GetUserResponse;
import com.ixradex.model.account.UpdateUserRequest;
import com.ixradex.model.account.UpdateUserType;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.DraggableGridAdapter;
import com.ixradex.newexiu.newcomment.DraggableGridViewPager;
import com.ixradex.newexiu.newcomment.InputAgeZodiacCtrl;
import com.ixradex.newexiu.newcomment.InputEditBloodType;
import com.ixradex.newexiu.newcomment.InputEditGenderCtrl;
import com.ixradex.newexiu.newcomment.InputEditHobbySelectCtrl;
import com.ixradex.newexiu.newcomment.InputEditTextItemCtrl;
import com.ixradex.rc.IMClient;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;
import com.ixradex.util.dialog.RepickDialog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuEditView;
import net.draberex.components.interfaces.PhotoChangeListener;
import net.draberex.components.sdk.utils.UIUtils;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

/**
 * 用于一封情书的个人信息记录
 */
public class OwnerUserYiLetterInfo extends BaseFragment {
    private InputEditHobbySelectCtrl input_hobbyselect;
    private InputEditTextItemCtrl input_mood;
    private ImageView fragment_user_icon;
    private InputEditGenderCtrl input_gender;
    private InputEditTextItemCtrl input_name;
    private DraggableGridViewPager myGridview;
    private InputEditBloodType input_bloodtype;
    private InputAgeZodiacCtrl input_age_zodiac;
    /**
     * Argument key for a boolean; when true the fragment runs in first-time mode, and when there
     * are no arguments isFirst stays false.
     */
    public static final String FIRSTINFO = "OwnerUserYiLetterInfoFIRSTINFO";
    private boolean isFirst = false;
    /**
     * Root view kept so that initListener can find fl_img_update and the back key listener can be
     * attached after the controls are wired.
     */
    private View inflate;

    @Override
    public void clickBack() {
        // In first-time mode leaving needs confirmation in a dialog; otherwise the stack is popped
        // with no save here, as edits were already saved on each edit finish.
        if (isFirst) {
            new RepickDialog(getActivity()).showThree("你的年龄和血型正确吗?\n正确才能准确找到默契朋友哦", "确认提交", "返回填写", new RepickDialog.RepickClickButtonListenerAdapter() {
                @Override
                public void clickRightButton() {
                    // Both checks read the Const user as last saved, not the controls, so a
                    // nickname still in the field but not yet saved by an edit finish is not seen;
                    // the avatar list is set by doUploadAvatar.
                    if (CollectionUtil.isEmpty(Const.getUSER().getHeadPortrait())) {
                        ToastUtil.showShort("请上传头像");
                    } else if (TextUtils.isEmpty(Const.getUSER().getNickName())) {
                        ToastUtil.showShort("请填写昵称");
                    } else {
                        saveModel();
                        // The qualified super call reaches BaseFragment's clickBack rather than
                        // this override, so the dialog is not shown again.
                        OwnerUserYiLetterInfo.super.clickBack();
                    }
                }
            });
        } else {
            popStack();
        }
    }

    @Override
    public void clickRight() {
        // Same avatar and nickname checks as the dialog path in clickBack, but without asking for
        // confirmation first.
        if (isFirst) {
            if (CollectionUtil.isEmpty(Const.getUSER().getHeadPortrait())) {
                ToastUtil.showShort("请上传头像");
            } else if (TextUtils.isEmpty(Const.getUSER().getNickName())) {
                ToastUtil.showShort("请填写昵称");
            } else {
                saveModel();
                super.clickBack();
            }
        } else {
            popStack();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_owner_user_yi_letter_info, null);

        // isFirst must be read before initView, which uses it to pick the header type and the
        // starred titles.
        Bundle arguments = getArguments();
        if (arguments != null) {
            isFirst = arguments.getBoolean(FIRSTINFO);
        }

        initView(inflate);
        initListener();
        initData();

        // Focus goes to the root view so its OnKeyListener receives the back key; key events reach
        // that listener only while the root itself holds focus.
        inflate.setFocusable(true);
        inflate.setFocusableInTouchMode(true);
        inflate.requestFocus();
        inflate.requestFocusFromTouch();
        inflate.setOnKeyListener(backlistener);

        return inflate;
    }

    private void initListener() {
        // Every control triggers the same listener, so finishing any single field saves and
        // uploads the whole profile.
        input_name.setOnEditFinishListener(onEditFinishListener);
        input_gender.setOnEditFinishListener(onEditFinishListener);
        input_age_zodiac.setOnEditFinishListener(onEditFinishListener);
        input_bloodtype.setOnEditFinishListener(onEditFinishListener);
        input_hobbyselect.setOnEditFinishListener(onEditFinishListener);
        input_mood.setOnEditFinishListener(onEditFinishListener);
        // Mood is shown on one line, with an ellipsis at the end when it is too long.
        input_mood.getmEditTextView().setSingleLine();
        input_mood.getmEditTextView().setEllipsize(TextUtils.TruncateAt.END);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUploadAvatar();
            }
        };

        fragment_user_icon.setOnClickListener(onClickListener);

        // Tapping either the avatar image or the fl_img_update area opens the same photo menu.
        inflate.findViewById(R.id.fl_img_update).setOnClickListener(onClickListener);
    }

    private void initData() {
        // Fills the controls from the Const user; this also runs again after a failed update, so
        // the fields then show the server's copy and unsaved edits are lost.
        input_name.setInputValue(Const.getUSER().getNickName());
        input_gender.setInputValue(Const.getUSER().getSex());
        input_bloodtype.setInputValue(Const.getUSER().getBloodType());
        input_hobbyselect.setListValue(Const.getUSER().getInterests());
        input_mood.setInputValue(Const.getUSER().getMood());

        input_age_zodiac.initModle(Const.getUSER());

        // A new grid adapter is created on each call, replacing the previous one.
        DraggableGridAdapter mAdapter = new DraggableGridAdapter(this, myGridview);
        myGridview.setAdapter(mAdapter);
        ImageViewHelper.displayRound(fragment_user_icon, Const.getUSER().getHeadPortrait(), com.ixradex.exiucarowner.R.drawable.car_head_personal_letter);
    }

    private void initView(View inflate) {
        myGridview = (DraggableGridViewPager) inflate.findViewById(R.id.draggable_gridview);
        fragment_user_icon = (ImageView) inflate.findViewById(R.id.fragment_user_icon);
        input_name = (InputEditTextItemCtrl) inflate.findViewById(R.id.input_name);
        input_gender = (InputEditGenderCtrl) inflate.findViewById(R.id.input_gender);
        input_age_zodiac = (InputAgeZodiacCtrl) inflate.findViewById(R.id.input_age_zodiac);
        input_bloodtype = (InputEditBloodType) inflate.findViewById(R.id.input_bloodtype);
        input_hobbyselect = (InputEditHobbySelectCtrl) inflate.findViewById(R.id.input_hobbyselect);
        input_mood = (InputEditTextItemCtrl) inflate.findViewById(R.id.input_mood);
        TextView tvHeader = (TextView) inflate.findViewById(R.id.tv_header);
        TitleHeader titleHeader = (TitleHeader) inflate.findViewById(com.ixradex.exiucarowner.R.id.title_header);
        titleHeader.setType(isFirst ? 1 : 0);
        if (isFirst) {
            // First-time mode hides the interests control with its divider line and adds an orange
            // 13sp asterisk to each required title.
            input_hobbyselect.setVisibility(View.GONE);
            inflate.findViewById(R.id.input_hobbyselect_line).setVisibility(View.GONE);
            TextView textView = input_age_zodiac.getmLeftTitle();
            textView.setMaxLines(2);
            textView.setLineSpacing(ScreenUtil.dp2px(10), 1);
            SpannableString styledText =
                    new SpannableString("真实年龄 *");
            // Span 4 to 6 covers the space and asterisk in the six-character text; the indices
            // must stay within the string length or setSpan throws.
            styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#f6711c")), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new AbsoluteSizeSpan(ScreenUtil.sp2px(13)), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(styledText);
            SpannableString styledText1 =
                    new SpannableString("血        型 *");
            // The text is 血, eight spaces, 型, a space and an asterisk, twelve characters in all,
            // so 10 to 12 again marks the trailing space and asterisk; the other padded titles
            // below use the same layout.
            styledText1.setSpan(new ForegroundColorSpan(Color.parseColor("#f6711c")), 10, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText1.setSpan(new AbsoluteSizeSpan(ScreenUtil.sp2px(13)), 10, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            input_bloodtype.getmLeftTitle().setText(styledText1);
            SpannableString style1 =
                    new SpannableString("昵        称 *");
            style1.setSpan(new ForegroundColorSpan(Color.parseColor("#f6711c")), 10, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style1.setSpan(new AbsoluteSizeSpan(ScreenUtil.sp2px(13)), 10, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            input_name.getmLeftTitle().setText(style1);
            SpannableString style2 =
                    new SpannableString("性        别 *");
            style2.setSpan(new ForegroundColorSpan(Color.parseColor("#f6711c")), 10, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style2.setSpan(new AbsoluteSizeSpan(ScreenUtil.sp2px(13)), 10, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            input_gender.getmLeftTitle().setText(style2);
            SpannableString style3 =
                    new SpannableString("头        像 *");
            style3.setSpan(new ForegroundColorSpan(Color.parseColor("#f6711c")), 10, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style3.setSpan(new AbsoluteSizeSpan(ScreenUtil.sp2px(13)), 10, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The avatar title is the separate tv_header text rather than a control's left title.
            tvHeader.setText(style3);
        }
    }

    ExiuEditView.OnEditFinishListener onEditFinishListener = new ExiuEditView.OnEditFinishListener() {
        @Override
        public void onEditFinish(Object tag) {
            saveModel();
        }
    };

    private void saveModel() {
        // All values are set on the object returned by Const.getUSER(), and that same object is
        // sent; age is derived from the birthday chosen in the age-zodiac control rather than
        // entered directly.
        UserViewModel user = Const.getUSER();
        user.setNickName(input_name.getInputValue());
        user.setSex(input_gender.getInputValue());
        user.setBirth(input_age_zodiac.getBirthStr());
        user.setLunarBirth(input_age_zodiac.isLunarBitrh());
        user.setZodiac(input_age_zodiac.getZodiacStr());
        user.setConstellation(input_age_zodiac.getConstellationStr());
        user.setPrivacy(input_age_zodiac.isPrivacy());
        user.setAge(input_age_zodiac.getAgeByBirthday());
        user.setBloodType(input_bloodtype.getInputValue());
        // Interests are saved even while the control is hidden in first-time mode, keeping
        // whatever initData loaded into it.
        user.setInterests(input_hobbyselect.getListValue());
        user.setMood(input_mood.getInputValue());
        requestUpdateUser(user);
    }

    private void doUploadAvatar() {
        ExiuPhotoHandler photoHandler = new ExiuPhotoHandler((BaseActivity) getActivity());
        photoHandler.setType("Portrait");
        photoHandler.showMenu(new PhotoChangeListener() {
            @Override
            public void onPhotoChange(PicStorage storage) {
                // The picked picture is uploaded as a one-element list; on success that same list
                // becomes the user's head portrait, the profile update is sent and the round
                // avatar is redrawn with the default drawable as fallback.
                List<PicStorage> list = new ArrayList<PicStorage>();
                storage.setType(EnumUploadPicType.User);
                list.add(storage);
                ImageViewHelper.uploadPicStorages(list, new ExiuCallBack<List<PicStorage>>() {
                    @Override
                    public void onSuccess(List<PicStorage> baseBean) {
                        Const.getUSER().setHeadPortrait(list);
                        requestUpdateUser(Const.getUSER());
                        ImageViewHelper.displayRound(fragment_user_icon, Const.getUSER().getHeadPortrait(), com.ixradex.exiucarowner.R.drawable.car_head_personal_letter);
                    }
                });
            }
        });
    }


    @Override
    public void onRefresh() {
        requestUpdateUser(Const.getUSER());
    }

    public void requestUpdateUser(UserViewModel userModel) {
        UpdateUserRequest updateRequest = new UpdateUserRequest();

        // Every update from this screen uses the CarOwnerUserCenterUpdate type and carries the
        // whole user object.
        updateRequest.setType(UpdateUserType.CarOwnerUserCenterUpdate);

        updateRequest.setUser(userModel);

        ExiuNetWorkFactory.getInstance().accountUpdate(updateRequest, new ExiuCallBack() {
            @Override
            public void onSuccess(Object updateUserResponse) {
                // On success the avatar is redrawn, and both the IM client and the RxBus user-info
                // helper are told to refresh the current user.
                ImageViewHelper.displayRound(fragment_user_icon, Const.getUSER().getHeadPortrait(), com.ixradex.exiucarowner.R.drawable.car_head_personal_letter);
                IMClient.getInstance().refreshCurrentUserInfo();
                UIHelper.updateUserInfoRxBus();
            }

            @Override
            public void onFailure() {
                // On failure local edits are dropped: the user is refetched and, if the response
                // holds a user, it replaces the Const user.
                ToastUtil.showShort(UIUtils.getString(com.ixradex.exiucarowner.R.string.fail_update_personal_info));

                GetUserRequest request = new GetUserRequest();

                request.setUserId(Const.getUSER().getUserId());

                ExiuNetWorkFactory.getInstance().accountGet(request, new ExiuCallBack<GetUserResponse>() {
                    @Override
                    public void onSuccess(GetUserResponse getUserResponse) {
                        if (getUserResponse != null && getUserResponse.getUser() != null) {
                            Const.setUSER(getUserResponse.getUser());

                            // initData touches the controls, so it runs only while the fragment
                            // still has a view; otherwise only Const is updated.
                            if (getView() != null) {
                                initData();
                            }
                        }
                    }
                });
            }
        });
    }
    private View.OnKeyListener backlistener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Returning true consumes the back press in first-time mode so that the dialog decides
            // whether to leave; every other key or action returns false and gets default handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {//只需要处理一次
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (isFirst) {
                        // Same dialog and checks as clickBack, repeated here for the hardware back
                        // key.
                        new RepickDialog(getActivity()).showThree("你的年龄和血型正确吗?\n正确才能准确找到默契朋友哦", "确认提交", "返回填写", new RepickDialog.RepickClickButtonListenerAdapter() {
                            @Override
                            public void clickRightButton() {
                                if (CollectionUtil.isEmpty(Const.getUSER().getHeadPortrait())) {
                                    ToastUtil.showShort("请上传头像");
                                } else if (TextUtils.isEmpty(Const.getUSER().getNickName())) {
                                    ToastUtil.showShort("请填写昵称");
                                } else {
                                    saveModel();
                                    OwnerUserYiLetterInfo.super.clickBack();
                                }
                            }
                        });
                        return true;
                    }
                }
            }
            return false;
        }
    };

}
