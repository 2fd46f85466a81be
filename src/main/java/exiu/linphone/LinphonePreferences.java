package exiu.linphone;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneAuthInfo;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneProxyConfig;
import org.linphone.core.LpConfig;

/**
 * 网络电话设置及账号，保存在核心的配置文件和账号列表里
 */
public class LinphonePreferences {

    private static LinphonePreferences instance;

    public static synchronized LinphonePreferences instance() {
        if (instance == null)
            instance = new LinphonePreferences();
        return instance;
    }

    private LinphoneCore getLc() {
        return LinphoneManager.getLc();
    }

    private LpConfig getConfig() {
        return getLc().getConfig();
    }

    public boolean isFirstLaunch() {
        return getConfig().getBool("app", "first_launch", true);
    }

    public void firstLaunchSuccessful() {
        getConfig().setBool("app", "first_launch", false);
        getConfig().sync();
    }

    public void setAutomaticallyAcceptVideoRequests(boolean accept) {
        getConfig().setBool("video", "automatically_accept", accept);
    }

    public void enableVideo(boolean enable) {
        getConfig().setBool("video", "enabled", enable);
    }

    public int getAccountCount() {
        return getLc().getProxyConfigList().length;
    }

    public String getAccountUsername(int n) {
        return getLc().getProxyConfigList()[n].getAddress().getUserName();
    }

    public void deleteAccount(int n) {
        LinphoneProxyConfig proxyConfig = getLc().getProxyConfigList()[n];
        for (LinphoneAuthInfo authInfo : getLc().getAuthInfosList()) {
            if (authInfo.getUsername().equals(proxyConfig.getAddress().getUserName())) {
                getLc().removeAuthInfo(authInfo);
            }
        }
        getLc().removeProxyConfig(proxyConfig);
    }

    /**
     * @param transport pref_transport_udp_key / pref_transport_tcp_key / pref_transport_tls_key
     */
    public void setAccountTransport(int n, String transport) {
        LinphoneAddress.TransportType type = "pref_transport_tcp_key".equals(transport) ? LinphoneAddress.TransportType.LinphoneTransportTcp
                : "pref_transport_tls_key".equals(transport) ? LinphoneAddress.TransportType.LinphoneTransportTls
                : LinphoneAddress.TransportType.LinphoneTransportUdp;
        LinphoneProxyConfig proxyConfig = getLc().getProxyConfigList()[n];
        proxyConfig.edit();
        try {
            LinphoneAddress proxyAddr = LinphoneCoreFactory.instance().createLinphoneAddress(proxyConfig.getProxy());
            proxyAddr.setTransport(type);
            proxyConfig.setProxy(proxyAddr.asStringUriOnly());
        } catch (LinphoneCoreException e) {
            e.printStackTrace();
        }
        proxyConfig.done();
        getLc().refreshRegisters();
    }

    public static class AccountBuilder {
        private final LinphoneCore lc;
        private String username;
        private String domain;
        private String password;
        private LinphoneAddress.TransportType transport = LinphoneAddress.TransportType.LinphoneTransportUdp;

        public AccountBuilder(LinphoneCore lc) {
            this.lc = lc;
        }

        public AccountBuilder setUsername(String username) {
            this.username = username;
            return this;
        }

        public AccountBuilder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public AccountBuilder setPassword(String password) {
            this.password = password;
            return this;
        }

        public AccountBuilder setTransport(LinphoneAddress.TransportType transport) {
            this.transport = transport;
            return this;
        }

        public void saveNewAccount() throws LinphoneCoreException {
            LinphoneAddress proxy = LinphoneCoreFactory.instance().createLinphoneAddress("sip:" + domain);
            proxy.setTransport(transport);
            LinphoneProxyConfig proxyConfig = lc.createProxyConfig("sip:" + username + "@" + domain, proxy.asStringUriOnly(), null, true);
            proxyConfig.getAddress().setTransport(transport);
            lc.addAuthInfo(LinphoneCoreFactory.instance().createAuthInfo(username, password, null, domain));
            lc.addProxyConfig(proxyConfig);
            lc.setDefaultProxyConfig(proxyConfig);
        }
    }
}
