/*
 * Receives an activity result passed on with its request code, result code and returned intent.
 */
package net.draberex.components;

import android.content.Intent;

public interface IActivityResultHandler {
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
