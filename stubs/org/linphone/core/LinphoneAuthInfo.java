/* Stand-in for Linphone's LinphoneAuthInfo (VoIP device stand-in): the credentials kept for an account. */
package org.linphone.core;

public class LinphoneAuthInfo {

    private final String username;
    private final String password;
    private final String domain;

    LinphoneAuthInfo(String username, String password, String domain) {
        this.username = username;
        this.password = password;
        this.domain = domain;
    }

    public String getUsername() {
        return username;
    }
}
