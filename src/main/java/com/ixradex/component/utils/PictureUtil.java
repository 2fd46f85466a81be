package com.ixradex.component.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Lets the user take a picture or pick one from the gallery. The result goes to the activity
 * holding the view, under the given request code.
 */
public class PictureUtil {

	public void showPopuwindow(View parent, final int requestCode) {
		final Activity activity = (Activity) parent.getContext();
		new AlertDialog.Builder(activity).setItems(new String[] { "拍照", "从相册选择" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = which == 0 ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
								: new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						activity.startActivityForResult(intent, requestCode);
					}
				}).show();
	}
}
