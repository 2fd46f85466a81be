/* Stand-in for Linphone's LinphoneProxyConfig (VoIP device stand-in): an account's identity, proxy and registration state. */
package org.linphone.core;

public class LinphoneProxyConfig {

    private final LinphoneAddress identity;
    private String proxy;
    private final boolean register;
    LinphoneCore.RegistrationState state = LinphoneCore.RegistrationState.RegistrationNone;

    /** Both addresses must parse as SIP addresses. */
    LinphoneProxyConfig(String identity, String proxy, boolean enableRegister) throws LinphoneCoreException {
        this.identity = new LinphoneAddress(identity);
        setProxy(proxy);
        this.register = enableRegister;
    }

    public void setProxy(String proxy) throws LinphoneCoreException {
        if (proxy != null) {
            new LinphoneAddress(proxy);
        }
        this.proxy = proxy;
    }

    /** Opens a change of the account; the stand-in applies each setter at once. */
    public void edit() {
    }

    /** Ends a change opened by edit(). */
    public void done() {
    }

    public LinphoneAddress getAddress() {
        return identity;
    }

    public String getDomain() {
        return identity.getDomain();
    }

    public String getProxy() {
        return proxy;
    }

    public boolean registerEnabled() {
        return register;
    }

    public LinphoneCore.RegistrationState getState() {
        return state;
    }
}
