/* Stand-in for Linphone's LinphoneAddress (VoIP device stand-in): a parsed "Display <sip:user@domain>" address. */
package org.linphone.core;

public class LinphoneAddress {

    public enum TransportType {
        LinphoneTransportUdp, LinphoneTransportTcp, LinphoneTransportTls
    }

    private String displayName;
    private final String userName;
    private final String domain;
    private TransportType transport = TransportType.LinphoneTransportUdp;

    LinphoneAddress(String address) throws LinphoneCoreException {
        String a = address == null ? "" : address.trim();
        int lt = a.indexOf('<');
        if (lt >= 0 && a.endsWith(">")) {
            displayName = a.substring(0, lt).replace("\"", "").trim();
            a = a.substring(lt + 1, a.length() - 1);
        }
        if (!a.startsWith("sip:") && !a.startsWith("sips:")) {
            throw new LinphoneCoreException("Cannot parse address " + address);
        }
        a = a.substring(a.indexOf(':') + 1);
        int semi = a.indexOf(';');
        if (semi >= 0) {
            a = a.substring(0, semi);
        }
        int at = a.indexOf('@');
        userName = at >= 0 ? a.substring(0, at) : null;
        domain = at >= 0 ? a.substring(at + 1) : a;
        if (domain.isEmpty()) {
            throw new LinphoneCoreException("Cannot parse address " + address);
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public String getUserName() {
        return userName;
    }

    public String getDomain() {
        return domain;
    }

    public void setTransport(TransportType transport) {
        this.transport = transport;
    }

    public String asStringUriOnly() {
        String uri = "sip:" + (userName != null ? userName + "@" : "") + domain;
        return transport == TransportType.LinphoneTransportUdp ? uri
                : uri + ";transport=" + (transport == TransportType.LinphoneTransportTcp ? "tcp" : "tls");
    }

    @Override
    public String toString() {
        return displayName == null || displayName.isEmpty() ? asStringUriOnly()
                : "\"" + displayName + "\" <" + asStringUriOnly() + ">";
    }
}
