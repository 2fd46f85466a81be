/*
 * Callback that passes a picked contact's number, name and photo on.
 */
package exiu.linphone;

import android.net.Uri;

interface ContactPicked {
	void setAddresGoToDialerAndCall(String number, String name, Uri photo);
}
