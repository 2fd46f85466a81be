package com.ixradex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ixradex.activity.BaseActivity;
import com.ixradex.activity.BaseBackFragmentActivity;
import com.ixradex.activity.CarOwnerMainActivity;
import com.ixradex.activity.WelcomeActivity;
import com.ixradex.activity.webview.WebViewActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.bank.SetPayPwdFragment;
import com.ixradex.fragment.owner.StoreAllianceFragmentOwner;
import com.ixradex.fragment.owner.group.OwnerGroupSettingFragment;
import com.ixradex.fragment.owner.group.OwnerGroupZanDetailFragment;
import com.ixradex.fragment.owner.store.MerchantStorePackageDetailFragment;
import com.ixradex.fragment.owner.store.OwnerStoreMainFragment2;
import com.ixradex.fragment.owner.store.OwnerStoreProductDetailFragment2;
import com.ixradex.fragment.owner.store.OwnerStoreServiceDetailFragment2;
import com.ixradex.fragment.owner.user.OwnerOtherLetterActivity;
import com.ixradex.model.ad.AdViewModel;
import com.ixradex.util.UserHelper;

import io.rong.imkit.model.UIMessage;
import io.rong.message.VoiceMessage;

/**
 * LaunchUtilsSuper 的车主端实现，由 ExiuApplication 设置
 */
public class LaunchUtilsImpl extends LaunchUtilsSuper {

    @Override
    public void switchUser() {
        UserHelper.getInstance().switchUser();
    }

    @Override
    public void launchCarOwnerActivity(Context context) {
        Intent intent = new Intent(context, CarOwnerMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public Intent getActIntent() {
        return WelcomeActivity.getActIntent();
    }

    /**
     * 广告跳转：链接以类型前缀开头时打开对应页面（前缀后为 id，缺省用 contentId），否则作为网页打开
     */
    @Override
    public void launchADGoNext(AdViewModel adViewModel, BaseFragment fragment) {
        if (adViewModel.isRequireLogin() && !Const.isLogin()) {
            Const.login(fragment.getActivity(), fragment, null);
            return;
        }
        String link = adViewModel.getlink() == null ? "" : adViewModel.getlink();
        if (link.startsWith(AdViewModel.Store)) {
            fragment.put(OwnerStoreMainFragment2.StoreId, getAdId(adViewModel, AdViewModel.Store));
            fragment.go(OwnerStoreMainFragment2.class);
        } else if (link.startsWith(AdViewModel.StoreService)) {
            fragment.put("CarProductId", getAdId(adViewModel, AdViewModel.StoreService));
            fragment.go(OwnerStoreServiceDetailFragment2.class);
        } else if (link.startsWith(AdViewModel.StoreProduct)) {
            fragment.put("CarProductId", getAdId(adViewModel, AdViewModel.StoreProduct));
            fragment.go(OwnerStoreProductDetailFragment2.class);
        } else if (link.startsWith(AdViewModel.Product)) {
            fragment.put("CarProductId", getAdId(adViewModel, AdViewModel.Product));
            fragment.go(OwnerStoreProductDetailFragment2.class);
        } else if (link.startsWith(AdViewModel.StorePackage)) {
            fragment.put("CarProductId", getAdId(adViewModel, AdViewModel.StorePackage));
            fragment.go(MerchantStorePackageDetailFragment.class);
        } else if (link.startsWith(AdViewModel.StoreAlli)) {
            fragment.put(BaseFragment.Keys.STORE_ID, getAdId(adViewModel, AdViewModel.StoreAlli));
            fragment.go(StoreAllianceFragmentOwner.class);
        } else if (!TextUtils.isEmpty(link)) {
            WebViewActivity.show(fragment.getActivity(), adViewModel.getTitle(), link);
        }
    }

    private static Integer getAdId(AdViewModel adViewModel, String prefix) {
        String id = adViewModel.getlink().substring(prefix.length()).trim();
        return Integer.valueOf(TextUtils.isEmpty(id) ? adViewModel.getContentId() : id);
    }

    @Override
    public void launchImUser(int ciyaoshouID, Context context) {
        OwnerOtherLetterActivity.Companion.show(context, ciyaoshouID);
    }

    @Override
    public void launchSetPayPwdFragment(BaseFragment context) {
        context.go(SetPayPwdFragment.class);
    }

    @Override
    public void launchGroupZan(FragmentActivity context, UIMessage message, Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString(OwnerGroupZanDetailFragment.MSGUID, message.getUId());
        if (message.getContent() instanceof VoiceMessage) {
            bundle.putInt(OwnerGroupZanDetailFragment.MSG_VOICE_DURATION, ((VoiceMessage) message.getContent()).getDuration());
        }
        OwnerGroupZanDetailFragment zanDetailFragment = new OwnerGroupZanDetailFragment();
        zanDetailFragment.setArguments(bundle);
        ((BaseActivity) context).addFragment(zanDetailFragment);
    }

    @Override
    public void launchGroupSetting(int serviceShopId, Fragment fragment) {
        OwnerGroupSettingFragment settingFragment = new OwnerGroupSettingFragment();
        settingFragment.put(OwnerGroupSettingFragment.GROUP_ID, serviceShopId);
        ((BaseActivity) fragment.getActivity()).addFragment(settingFragment);
    }

    @Override
    public Object getJavaScriptModel(BaseBackFragmentActivity activity) {
        return new JavascriptInterfaceModel(activity);
    }
}
