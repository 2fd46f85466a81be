/*
 * Package-private callback with one no-argument method, onContactsUpdated.
 */
package exiu.linphone;

interface ContactsUpdatedListener {
	void onContactsUpdated();
}
