package com.ixradex.fragment.owner.social.nearby.all;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.ShareManager;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.Share.GetShareRequest;
import com.ixradex.model.Share.ShareViewModel;
import com.ixradex.model.enums.EnumShareType;
import com.ixradex.net.ExiuNetWorkFactory;

import net.draberex.components.utils.BitmapUtil;
import net.draberex.components.utils.ExiuCallBack;

/**
 * Shares the like-minded friends page (附近益友) to WeChat friends or moments.
 */
public class NearByAllShareFragment extends BaseFragment {

    private ShareViewModel mShareViewModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby_all_share, container, false);
        final TextView tvTitle = (TextView) view.findViewById(R.id.tv_share_title);
        final TextView tvContent = (TextView) view.findViewById(R.id.tv_share_content);
        view.findViewById(R.id.tv_wechat).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_moments).setOnClickListener(onClickListener);
        GetShareRequest request = new GetShareRequest();
        request.setUserId(Const.getUSER().getUserId());
        request.setType(EnumShareType.LikeMinded);
        ExiuNetWorkFactory.getInstance().shareGet(request, new ExiuCallBack<ShareViewModel>() {
            @Override
            public void onSuccess(ShareViewModel result) {
                mShareViewModel = result;
                if (result != null) {
                    tvTitle.setText(result.getTitle());
                    tvContent.setText(result.getContent());
                }
            }
        });
        return view;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing is shared until the share content has arrived.
            if (mShareViewModel != null) {
                ShareManager.shareWeChat(mShareViewModel.getUrl(), mShareViewModel.getTitle(), mShareViewModel.getContent(),
                        BitmapUtil.decodeResource(getResources(), R.drawable.exiu_icon), v.getId() == R.id.tv_moments);
            }
        }
    };
}
