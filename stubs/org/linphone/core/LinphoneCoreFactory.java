/* Stand-in for Linphone's LinphoneCoreFactory (VoIP device stand-in): makes the core, addresses, credentials and config files. */
package org.linphone.core;

public class LinphoneCoreFactory {

    private static final LinphoneCoreFactory INSTANCE = new LinphoneCoreFactory();

    public static LinphoneCoreFactory instance() {
        return INSTANCE;
    }

    /** userConfig is the .linphonerc path; the other arguments are kept for the real signature. */
    public LinphoneCore createLinphoneCore(LinphoneCoreListener listener, String userConfig, String factoryConfig,
                                           Object userdata, Object context) throws LinphoneCoreException {
        LinphoneCore lc = new LinphoneCore(createLpConfig(userConfig));
        if (listener != null) {
            lc.addListener(listener);
        }
        return lc;
    }

    public LpConfig createLpConfig(String path) {
        return new LpConfig(path);
    }

    public LinphoneAddress createLinphoneAddress(String address) throws LinphoneCoreException {
        return new LinphoneAddress(address);
    }

    public LinphoneAuthInfo createAuthInfo(String username, String password, String realm, String domain) {
        return new LinphoneAuthInfo(username, password, domain);
    }
}
