package exiu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixradex.R;

import exiu.linphone.LinphoneManager;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListener;
import org.linphone.core.LinphoneProxyConfig;

/**
 * 呼出中的页面，接通后转到通话页面
 */
public class ExiuCallOutgoingActivity extends FragmentActivity implements LinphoneCoreListener {

    private LinphoneCall mCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCall = LinphoneManager.getLc().getCurrentCall();
        if (mCall == null) {
            finish();
            return;
        }
        if (mCall.getState() == LinphoneCall.State.Connected || mCall.getState() == LinphoneCall.State.StreamsRunning) {
            showCall();
            return;
        }
        setContentView(R.layout.activity_exiu_call);
        String name = mCall.getRemoteAddress().getDisplayName();
        ((TextView) findViewById(R.id.call_name)).setText(TextUtils.isEmpty(name) ? mCall.getRemoteAddress().getUserName() : name);
        ((TextView) findViewById(R.id.call_status)).setText("正在呼叫…");
        findViewById(R.id.call_hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinphoneManager.getLc().terminateCall(mCall);
            }
        });
        LinphoneManager.getLc().addListener(this);
    }

    private void showCall() {
        startActivity(new Intent(this, LinPhoneServiceLoad.getLoader().getClazz()));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (LinphoneManager.isInstanciated()) {
            LinphoneManager.getLc().removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        if (call != mCall) {
            return;
        }
        if (state == LinphoneCall.State.Connected) {
            showCall();
        } else if (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.Error) {
            finish();
        }
    }

    @Override
    public void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state, String message) {
    }
}
