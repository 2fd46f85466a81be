/* Stand-in for Linphone's LinphoneCoreListener (VoIP device stand-in): the call and registration state callbacks, delivered on the main thread. */
package org.linphone.core;

public interface LinphoneCoreListener {

    void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message);

    void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state, String message);
}
