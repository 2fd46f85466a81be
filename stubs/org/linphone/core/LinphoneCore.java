/* Stand-in for Linphone's LinphoneCore (a VoIP device): keeps accounts (proxy configs, credentials) and calls in memory and reports registration and call states to the listeners on the main thread; no SIP traffic or audio. */
package org.linphone.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LinphoneCore {

    public enum RegistrationState {
        RegistrationNone, RegistrationProgress, RegistrationOk, RegistrationCleared, RegistrationFailed
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<LinphoneCoreListener> listeners = new CopyOnWriteArrayList<>();
    private final List<LinphoneProxyConfig> proxies = new ArrayList<>();
    private final List<LinphoneAuthInfo> auths = new ArrayList<>();
    private final List<LinphoneCall> calls = new ArrayList<>();
    private final LpConfig config;
    private LinphoneProxyConfig defaultProxy;
    private boolean reachable = true;

    LinphoneCore(LpConfig config) {
        this.config = config;
    }

    public LpConfig getConfig() {
        return config;
    }

    public void addListener(LinphoneCoreListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LinphoneCoreListener listener) {
        listeners.remove(listener);
    }

    // ---- accounts

    public LinphoneProxyConfig createProxyConfig(String identity, String proxy, String route, boolean enableRegister)
            throws LinphoneCoreException {
        return new LinphoneProxyConfig(identity, proxy, enableRegister);
    }

    public synchronized void addProxyConfig(LinphoneProxyConfig cfg) {
        if (!proxies.contains(cfg)) {
            proxies.add(cfg);
        }
        register(cfg);
    }

    public synchronized void removeProxyConfig(LinphoneProxyConfig cfg) {
        if (proxies.remove(cfg)) {
            if (defaultProxy == cfg) {
                defaultProxy = null;
            }
            setRegistration(cfg, RegistrationState.RegistrationCleared, "Unregistration done");
        }
    }

    public synchronized LinphoneProxyConfig[] getProxyConfigList() {
        return proxies.toArray(new LinphoneProxyConfig[0]);
    }

    public synchronized void setDefaultProxyConfig(LinphoneProxyConfig cfg) {
        defaultProxy = cfg;
    }

    public synchronized LinphoneProxyConfig getDefaultProxyConfig() {
        return defaultProxy != null ? defaultProxy : (proxies.isEmpty() ? null : proxies.get(0));
    }

    public synchronized void addAuthInfo(LinphoneAuthInfo info) {
        auths.add(info);
    }

    public synchronized void removeAuthInfo(LinphoneAuthInfo info) {
        auths.remove(info);
    }

    public synchronized LinphoneAuthInfo[] getAuthInfosList() {
        return auths.toArray(new LinphoneAuthInfo[0]);
    }

    public synchronized void refreshRegisters() {
        for (LinphoneProxyConfig cfg : proxies) {
            register(cfg);
        }
    }

    /** Registration is settled on the main thread, once the account's credentials had a chance to be added:
     *  it succeeds when the network is up and credentials exist for the account's user. */
    private void register(final LinphoneProxyConfig cfg) {
        if (!cfg.registerEnabled()) {
            return;
        }
        setRegistration(cfg, RegistrationState.RegistrationProgress, "Refreshing");
        main.post(new Runnable() {
            @Override
            public void run() {
                synchronized (LinphoneCore.this) {
                    if (!proxies.contains(cfg)) {
                        return;
                    }
                    boolean hasAuth = false;
                    for (LinphoneAuthInfo a : auths) {
                        hasAuth |= a.getUsername() != null && a.getUsername().equals(cfg.getAddress().getUserName());
                    }
                    if (!reachable) {
                        setRegistration(cfg, RegistrationState.RegistrationFailed, "Network unreachable");
                    } else if (!hasAuth) {
                        setRegistration(cfg, RegistrationState.RegistrationFailed, "Forbidden");
                    } else {
                        setRegistration(cfg, RegistrationState.RegistrationOk, "Registration successful");
                    }
                }
            }
        });
    }

    private void setRegistration(final LinphoneProxyConfig cfg, final RegistrationState state, final String message) {
        cfg.state = state;
        main.post(new Runnable() {
            @Override
            public void run() {
                for (LinphoneCoreListener l : listeners) {
                    l.registrationState(LinphoneCore.this, cfg, state, message);
                }
            }
        });
    }

    public synchronized void setNetworkReachable(boolean isReachable) {
        if (reachable == isReachable) {
            return;
        }
        reachable = isReachable;
        if (isReachable) {
            refreshRegisters();
        } else {
            for (LinphoneProxyConfig cfg : proxies) {
                if (cfg.registerEnabled()) {
                    setRegistration(cfg, RegistrationState.RegistrationFailed, "Network unreachable");
                }
            }
        }
    }

    // ---- calls

    /** An outgoing call goes OutgoingInit, OutgoingProgress, Connected, then StreamsRunning. */
    public synchronized LinphoneCall invite(LinphoneAddress to) throws LinphoneCoreException {
        if (!reachable) {
            throw new LinphoneCoreException("Network unreachable");
        }
        LinphoneCall call = new LinphoneCall(to, LinphoneCall.State.OutgoingInit);
        calls.add(call);
        setCallState(call, LinphoneCall.State.OutgoingInit, "Starting outgoing call");
        setCallState(call, LinphoneCall.State.OutgoingProgress, "Outgoing call in progress");
        setCallState(call, LinphoneCall.State.Connected, "Connected");
        setCallState(call, LinphoneCall.State.StreamsRunning, "Connected (streams running)");
        return call;
    }

    public synchronized void acceptCall(LinphoneCall call) throws LinphoneCoreException {
        if (!calls.contains(call) || call.getState() != LinphoneCall.State.IncomingReceived) {
            throw new LinphoneCoreException("No incoming call to accept");
        }
        setCallState(call, LinphoneCall.State.Connected, "Connected");
        setCallState(call, LinphoneCall.State.StreamsRunning, "Connected (streams running)");
    }

    /** Ends the call: CallEnd, then CallReleased. */
    public synchronized void terminateCall(LinphoneCall call) {
        if (calls.remove(call)) {
            setCallState(call, LinphoneCall.State.CallEnd, "Call ended");
            setCallState(call, LinphoneCall.State.CallReleased, "Call released");
        }
    }

    public synchronized void pauseAllCalls() {
        for (LinphoneCall call : calls) {
            if (call.getState() == LinphoneCall.State.Connected || call.getState() == LinphoneCall.State.StreamsRunning) {
                setCallState(call, LinphoneCall.State.Paused, "Call paused");
            }
        }
    }

    public synchronized LinphoneCall[] getCalls() {
        return calls.toArray(new LinphoneCall[0]);
    }

    public synchronized LinphoneCall getCurrentCall() {
        for (LinphoneCall call : calls) {
            if (call.getState() != LinphoneCall.State.Paused) {
                return call;
            }
        }
        return null;
    }

    private void setCallState(final LinphoneCall call, final LinphoneCall.State state, final String message) {
        call.setState(state);
        main.post(new Runnable() {
            @Override
            public void run() {
                for (LinphoneCoreListener l : listeners) {
                    l.callState(LinphoneCore.this, call, state, message);
                }
            }
        });
    }

    public synchronized void destroy() {
        for (LinphoneCall call : getCalls()) {
            terminateCall(call);
        }
        for (LinphoneProxyConfig cfg : new ArrayList<>(proxies)) {
            removeProxyConfig(cfg);
        }
        config.sync();
    }
}
