/*
 * Edits up to three image ads for the group whose id arrives under GROUP_ID. The shared state is
 * imageViews, which maps each row to its ad. queryAds fills it from the server, doUploadAvatar
 * adds to it or changes an image after a photo upload, and showPop's popup replaces or removes
 * rows. clickRight sends every ad in a single create-or-update request, then broadcasts the
 * server's list on the "groupAdModel" RxBus tag and pops back. Links are edited in
 * OwnerGroupADSEditLinkFragment, which writes the model and sends ADS_UI_REFRESH so that
 * refreshView relabels each row's link button.
 */
package com.ixradex.fragment.owner.group;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.model.im.IMGroupAdRequest;
import com.ixradex.model.im.IMGroupAdViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.component.widget.StateTextView;
import net.draberex.components.interfaces.PhotoChangeListener;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

import rx.Observable;
import rx.functions.Action1;

/**
 * 广告编辑ui（广告列表）
 * 每个广告链接编辑需要使用OwnerGroupADSEditLinkFragment
 */

public class OwnerGroupADSEditFragment extends BaseFragment {

    private TitleHeader topbar;
    private LinearLayout llOneAdd;
    private ImageView ivAdd;
    private LinearLayout llAdss;
    private StateTextView stvContinue;
    /**
     * Read once in onCreate. Used for both the query and the save request.
     */
    private int mGroupId;
    /**
     * Argument key for the group id. The caller must store it before this fragment is created,
     * because onCreate casts the value to int.
     */
    public static final String GROUP_ID = "OwnerGroupADSEditFragmentGroupId";
    /**
     * RxBus tag that triggers refreshView. The Integer payload is ignored.
     */
    public static final String ADS_UI_REFRESH = "OwnerGroupADSEditFragmentAdsUiRefresh";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupId = (int) get(GROUP_ID);
    }

    @Override
    public void clickRight() {
        // isEmpty is set once a row holds an ad, so saving needs at least one ad to have been
        // loaded or uploaded. Otherwise nothing is sent.
        if (isEmpty) {
            IMGroupAdRequest imGroupAdRequest = new IMGroupAdRequest();
            ArrayList<IMGroupAdViewModel> objects = new ArrayList<>();
            // The save is all or nothing. If any ad has no link, a toast is shown and no request
            // is sent. For example, rows A (with a link) and B (without one) send nothing.
            for (IMGroupAdViewModel ad : imageViews.values()) {
                String adUrl = ad.getAdUrl();
                if (TextUtils.isEmpty(adUrl)) {
                    ToastUtil.showShort("必须设置广告链接");
                    return;
                } else {
                    objects.add(ad);
                }
            }
            imGroupAdRequest.setGroupId(mGroupId);
            imGroupAdRequest.setAd(objects);
            ExiuNetWorkFactory.getInstance().iMCreateOrUpdateAd(imGroupAdRequest, new ExiuCallBack<List<IMGroupAdViewModel>>() {
                @Override
                public void onSuccess(List<IMGroupAdViewModel> data) {
                    // A null response is replaced with an empty list, so "groupAdModel"
                    // subscribers always receive a list.
                    if (null == data) {
                        data = new ArrayList<>();
                    }
                    RxBus.getInstance().send(data, "groupAdModel");
                    popStack();
                }
            });
        } else {
            ToastUtil.showShort("未上传图片");
        }
    }

    /**
     * Maps each on-screen row to its ad; the map size is the ad count, capped at 3 in the UI.
     * Insertion order keeps ads submitted in on-screen row order.
     */
    HashMap<LinearLayout, IMGroupAdViewModel> imageViews = new LinkedHashMap<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_group_ads_edit, container, false);

        topbar = (TitleHeader) view.findViewById(R.id.topbar);

        llOneAdd = (LinearLayout) view.findViewById(R.id.ll_one_add);

        ivAdd = (ImageView) view.findViewById(R.id.iv_add);

        llAdss = (LinearLayout) view.findViewById(R.id.ll_adss);

        stvContinue = (StateTextView) view.findViewById(R.id.stv_continue);


        // Both the add icon and the continue button build a fresh, detached row. The row only
        // joins llAdss after an upload succeeds, so a cancelled photo pick leaves the screen
        // unchanged.
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doUploadAvatar(getLinearView());
            }
        });

        stvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doUploadAvatar(getLinearView());
            }
        });

        // Asynchronous. Rows appear when the callback runs.
        queryAds();

        // Bound to this fragment's lifecycle. Fires after the link editor saves, so the link
        // labels match the models.
        RxBus.getInstance().toObservable(Integer.class, ADS_UI_REFRESH).compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                refreshView();
            }
        });
        return view;
    }

    private void queryAds() {
        ExiuNetWorkFactory.getInstance().iMQueryAd(mGroupId, new ExiuCallBack<List<IMGroupAdViewModel>>() {
            @Override
            public void onSuccess(List<IMGroupAdViewModel> data) {
                // With no ads, the llOneAdd placeholder stays visible and isEmpty stays false.
                if (data == null || CollectionUtil.isEmpty(data)) {

                } else {
                    llOneAdd.setVisibility(View.GONE);
                    isEmpty = true;
                    // Observable.from emits synchronously here, so every row exists in imageViews
                    // before refreshView runs below.
                    Observable.from(data).subscribe(new Action1<IMGroupAdViewModel>() {
                        @Override
                        public void call(final IMGroupAdViewModel imGroupAdViewModel) {
                            LinearLayout linearLayout = getLinearView();
                            imageViews.put(linearLayout, imGroupAdViewModel);
                            // Inserting at getChildCount() - 1 keeps llAdss's last child at the
                            // bottom, with rows stacking above it in order. With only that child,
                            // the first row goes at index 0 and the next at index 1.
                            llAdss.addView(linearLayout, llAdss.getChildCount() - 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            ImageView iv_icon = (ImageView) linearLayout.findViewById(R.id.iv_icon);
                            TextView tv_number = (TextView) linearLayout.findViewById(R.id.tv_number);
                            ImageViewHelper.displayImage(iv_icon, imGroupAdViewModel.getImgUrl(), R.drawable.white_drawable);
                            linearLayout.findViewById(R.id.tv_add_link).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    put(OwnerGroupADSEditLinkFragment.ADS_MODEL, imGroupAdViewModel);
                                    launch(true, OwnerGroupADSEditLinkFragment.class);
                                }
                            });
                            // The map size after the put is this row's page number. Only page 1
                            // also carries the maximum-three hint.
                            tv_number.setText(imageViews.size() == 1 ? "第" + imageViews.size() + "页 (最多3页)" : "第" + imageViews.size() + "页");
                            // When the server already holds three ads, the continue button is
                            // hidden. No further rows can be added until one is removed.
                            if (data.size() == 3) {
                                stvContinue.setVisibility(View.GONE);
                            }
                        }
                    });
                    refreshView();
                }
            }
        });
    }

    /**
     * Becomes true on load or upload. Removing rows in showPop does not clear it.
     */
    private boolean isEmpty;

    /**
     * Builds one ad row. The row's edit icon opens the replace/delete popup.
     */
    public LinearLayout getLinearView() {
        // Each call inflates a new row that has no parent. The caller decides whether and where to
        // attach it.
        final LinearLayout inflate = (LinearLayout) UIHelper.inflate(R.layout.fragment_owner_group_ads_edit_pop);
        inflate.findViewById(R.id.iv_edit_ico).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(inflate);
            }
        });
        return inflate;
    }

    public void showPop(final LinearLayout view) {
        final PopupWindow window = new PopupWindow(getContext());
        // A background drawable is set so that the outside-touch dismissal configured below takes
        // effect.
        window.setBackgroundDrawable(new ColorDrawable(0));
        View inflate = LayoutInflater.from(activity).inflate(R.layout.popup_mer_wash, null);
        TextView bottom = (TextView) inflate.findViewById(R.id.bottom);
        TextView top = (TextView) inflate.findViewById(R.id.top);
        top.setText("替换");
        // Bottom item: remove. The row leaves both the layout and the map. The remaining rows are
        // then renumbered in map order, so removing page 2 of three turns the old page 3 into page
        // 2.
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                llAdss.removeView(view);
                imageViews.remove(view);
                int page = 0;
                for (LinearLayout row : imageViews.keySet()) {
                    page++;
                    TextView tv_number = (TextView) row.findViewById(R.id.tv_number);
                    tv_number.setText(page == 1 ? "第" + page + "页 (最多3页)" : "第" + page + "页");
                }
                // Fewer than three rows now remain, so adding is possible again. With none left,
                // the empty placeholder returns.
                stvContinue.setVisibility(View.VISIBLE);
                if (imageViews.size() < 1) {
                    llOneAdd.setVisibility(View.VISIBLE);
                }
            }
        });
        // Top item: replace. It passes the existing row, so doUploadAvatar finds its ad and only
        // swaps the image, keeping the link.
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                doUploadAvatar(view);
            }
        });
        window.setContentView(inflate);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        // Anchored under the row's edit icon, shifted 20 px upward.
        window.showAsDropDown(view.findViewById(R.id.iv_edit_ico), 0, -20);
    }

    /**
     * linearLayout is either a new detached row from getLinearView or an existing row being
     * replaced. The map lookup after the upload tells the two apart.
     */
    private void doUploadAvatar(final LinearLayout linearLayout) {
        final ImageView iv_icon = (ImageView) linearLayout.findViewById(R.id.iv_icon);
        ExiuPhotoHandler photoHandler = new ExiuPhotoHandler((BaseActivity) getActivity());
        photoHandler.setType("Group_Advertisement");
        photoHandler.showMenu(new PhotoChangeListener() {
            @Override
            public void onPhotoChange(PicStorage exiuBitmap) {

                List<PicStorage> list = new ArrayList<PicStorage>();

                exiuBitmap.setType(EnumUploadPicType.User);
                list.add(exiuBitmap);

                ImageViewHelper.uploadPicStorages(list, new ExiuCallBack<List<PicStorage>>() {
                    @Override
                    public void onSuccess(final List<PicStorage> pictureLists) {
                        // Only a non-empty upload result changes the model. The image display and
                        // visibility steps below run either way.
                        if (!CollectionUtil.isEmpty(pictureLists)) {

                            // New row: create its ad from the first uploaded path, number it by
                            // the new map size, and bind its link button. Existing row: update
                            // only the image URL.
                            if (imageViews.get(linearLayout) == null) {
                                imageViews.put(linearLayout, new IMGroupAdViewModel(pictureLists.get(0).getPicPath()));
                                isEmpty = true;
                                TextView tv_number = (TextView) linearLayout.findViewById(R.id.tv_number);
                                tv_number.setText(imageViews.size() == 1 ? "第" + imageViews.size() + "页 (最多3页)" : "第" + imageViews.size() + "页");
                                linearLayout.findViewById(R.id.tv_add_link).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The ad is looked up when clicked rather than captured,
                                        // so the handler uses whatever model the row maps to at
                                        // that time.
                                        put(OwnerGroupADSEditLinkFragment.ADS_MODEL, imageViews.get(linearLayout));
                                        launch(true, OwnerGroupADSEditLinkFragment.class);
                                    }
                                });
                            } else {
                                imageViews.get(linearLayout).setImgUrl(pictureLists.get(0).getPicPath());
                            }


                        }
                        ImageViewHelper.display(iv_icon, pictureLists, R.drawable.white_drawable);

                        llOneAdd.setVisibility(View.GONE);
                        // Reaching three ads hides the continue button, matching the three-ad cap.
                        if (imageViews.size() == 3) {
                            stvContinue.setVisibility(View.GONE);
                        }
                        // getParent() == null limits attachment to new rows. Replaced rows are
                        // already in llAdss and stay where they are.
                        if (imageViews.size() <= 3 && linearLayout.getParent() == null) {
                            llAdss.addView(linearLayout, llAdss.getChildCount() - 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        }
                    }
                });
            }
        });
    }

    private void refreshView() { //获取最新的imageviews，并刷新
        Observable.from(imageViews.keySet()).subscribe(new Action1<LinearLayout>() {
            @Override
            public void call(LinearLayout linearLayout) {
                IMGroupAdViewModel imGroupAdViewModel = imageViews.get(linearLayout);
                TextView tv_add_link = (TextView) linearLayout.findViewById(R.id.tv_add_link);
                // Passes true when the ad has no link, which selects the add-link look.
                setTvAddLinkText(tv_add_link, TextUtils.isEmpty(imGroupAdViewModel.getAdUrl()));
            }
        });
    }

    /**
     * The isEmpty parameter shadows the field. Here it means only that this row's link is blank.
     */
    private void setTvAddLinkText(final TextView tvAddLink, boolean isEmpty) {
        if (!isEmpty) {
            tvAddLink.setText("详细连接");
            Drawable right = UIHelper.getDrawable(R.drawable.arrow_right);
            // setCompoundDrawables draws a drawable using its own bounds, so the bounds must be
            // set first or the icon does not show.
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            tvAddLink.setCompoundDrawables(null, null, right, null);
        } else {
            tvAddLink.setText("添加链接");
            Drawable right = UIHelper.getDrawable(R.drawable.car_pl);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            tvAddLink.setCompoundDrawables(null, null, right, null);
        }
    }


}
