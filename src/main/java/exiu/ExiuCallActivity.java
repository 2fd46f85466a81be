package exiu;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixradex.R;

import exiu.linphone.ExiuCallActivityInterface;
import exiu.linphone.LinphoneManager;
import exiu.linphone.StatusFragment;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreListener;
import org.linphone.core.LinphoneProxyConfig;

/**
 * 通话页面（来电及通话中），结束时写入通话记录
 */
public class ExiuCallActivity extends FragmentActivity implements LinphoneCoreListener, ExiuCallActivityInterface {

    private final Handler mHandler = new Handler();
    private StatusFragment mStatusFragment;
    private LinphoneCall mCall;
    private String mNumber;
    private String mName;
    private TextView mStatus;
    private View mAnswer;

    private final Runnable mTimer = new Runnable() {
        @Override
        public void run() {
            if (mCall.getState() == LinphoneCall.State.Connected
                    || mCall.getState() == LinphoneCall.State.StreamsRunning) {
                mStatus.setText(getDurationText());
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCall = LinphoneManager.getLc().getCurrentCall();
        if (mCall == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_exiu_call);
        mNumber = mCall.getRemoteAddress().getUserName();
        mName = TextUtils.isEmpty(mCall.getRemoteAddress().getDisplayName()) ? mNumber : mCall.getRemoteAddress().getDisplayName();
        ((TextView) findViewById(R.id.call_name)).setText(mName);
        mStatus = (TextView) findViewById(R.id.call_status);
        mStatus.setText(LinPhoneServiceLoad.getLoader().lookup(mNumber));
        mAnswer = findViewById(R.id.call_answer);
        mAnswer.setVisibility(mCall.getState() == LinphoneCall.State.IncomingReceived ? View.VISIBLE : View.GONE);
        mAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    LinphoneManager.getInstance().acceptCallIfIncomingPending();
                } catch (LinphoneCoreException e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.call_hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinphoneManager.getLc().terminateCall(mCall);
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.call_status_container, new StatusFragment()).commit();
        LinphoneManager.getLc().addListener(this);
        mHandler.post(mTimer);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mTimer);
        if (LinphoneManager.isInstanciated()) {
            LinphoneManager.getLc().removeListener(this);
        }
        super.onDestroy();
    }

    /**
     * 形如 "3分钟20秒" 或 "20 秒"，与 DialUtils.insertCallLog 的解析一致
     */
    private String getDurationText() {
        int duration = mCall.getDuration();
        return duration >= 60 ? duration / 60 + "分钟" + duration % 60 + "秒" : duration + " 秒";
    }

    @Override
    public void updateStatusFragment(StatusFragment statusFragment) {
        mStatusFragment = statusFragment;
    }

    @Override
    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        if (call != mCall) {
            return;
        }
        if (mStatusFragment != null) {
            mStatusFragment.setMessage(message);
        }
        if (state == LinphoneCall.State.Connected) {
            mAnswer.setVisibility(View.GONE);
        } else if (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.Error) {
            // logged under the contact's own number, without the "0" OwnerCallUtil dials before a mobile number
            DialUtils.insertCallLog(this, mNumber.replaceFirst("^0(1\\d{10})$", "$1"), getDurationText(), mName);
            finish();
        }
    }

    @Override
    public void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state, String message) {
    }
}
