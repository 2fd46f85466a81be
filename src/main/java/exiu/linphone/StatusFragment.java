package exiu.linphone;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneProxyConfig;

/**
 * 通话页顶部的状态栏：账号连接状态及最近的通话状态
 */
public class StatusFragment extends Fragment {

    private TextView mStatus;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ExiuCallActivityInterface) {
            ((ExiuCallActivityInterface) context).updateStatusFragment(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mStatus = new TextView(getActivity());
        mStatus.setTextColor(0xffcccccc);
        LinphoneProxyConfig proxyConfig = LinphoneManager.getLc().getDefaultProxyConfig();
        setMessage(proxyConfig == null ? "未登录" :
                proxyConfig.getState() == LinphoneCore.RegistrationState.RegistrationOk ? "已连接" : "连接中");
        return mStatus;
    }

    public void setMessage(String message) {
        if (mStatus != null) {
            mStatus.setText(message);
        }
    }
}
