package com.ixradex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.ShareManager;
import com.ixradex.activity.BaseActivity;
import com.ixradex.model.Share.ShareViewModel;
import com.ixradex.util.QrCodeUrlDrawableUtil;

import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.BitmapUtil;

/**
 * 推广链接的二维码，可分享（数据池 key "qrcode_url"）
 */
public class QrCodeUrlFragment extends BaseFragment {

    private String mUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qrcode_url, container, false);
        mUrl = (String) get("qrcode_url");
        ((TitleHeader) view.findViewById(R.id.ExiuTitleHeader)).setType(1).setTitle("推广二维码").setRightText("分享");
        QrCodeUrlDrawableUtil.createQRImage((ImageView) view.findViewById(R.id.qrcode_img), mUrl,
                BitmapUtil.getBitmapFromResources(activity, R.drawable.exiu_icon));
        ((TextView) view.findViewById(R.id.qrcode_url)).setText(mUrl);
        return view;
    }

    @Override
    public void clickRight() {
        ShareViewModel shareViewModel = new ShareViewModel();
        shareViewModel.setTitle(BaseActivity.getShareTitle());
        shareViewModel.setContent(BaseActivity.getShareContent());
        shareViewModel.setUrl(mUrl);
        shareViewModel.setSmsContent(mUrl);
        ShareManager.showShare(shareViewModel);
    }
}
