/* Stand-in for Linphone's LinphoneCoreException (VoIP device stand-in). */
package org.linphone.core;

public class LinphoneCoreException extends Exception {

    public LinphoneCoreException(String message) {
        super(message);
    }
}
