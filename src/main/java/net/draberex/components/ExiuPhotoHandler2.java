package net.draberex.components;

import android.app.Activity;

import net.draberex.components.image.ImageInfo;
import net.draberex.components.interfaces.PhotoChangeListener2;
import net.draberex.components.interfaces.PhotoHandler2;

/**
 * 拍照/相册选图菜单: 裁剪完成后交给 PhotoChangeListener2; 给了删除监听时菜单带"删除"
 */
public class ExiuPhotoHandler2 extends ExiuProcessBase implements PhotoHandler2 {

	private PhotoChangeListener2 photoChangeListener;
	private PhotoClickDialogListener clickDialogListener;

	public interface PhotoClickDialogListener {
		void onDelete();
	}

	public ExiuPhotoHandler2(Activity activity) {
		super(activity);
		init(activity, null);
	}

	@Override
	public void showMenu(PhotoChangeListener2 photoChangeListener) {
		showMenu(photoChangeListener, null);
	}

	public void showMenu(PhotoChangeListener2 photoChangeListener, PhotoClickDialogListener clickDialogListener) {
		this.photoChangeListener = photoChangeListener;
		this.clickDialogListener = clickDialogListener;
		showMenu(this, clickDialogListener != null);
	}

	@Override
	protected void imageDone(ImageInfo imageInfo) {
		if (photoChangeListener != null) {
			photoChangeListener.onPhotoChange(imageInfo);
		}
	}

	@Override
	protected void imageDelete() {
		if (clickDialogListener != null) {
			clickDialogListener.onDelete();
		}
	}
}
