package net.draberex.components.image;

import android.content.Context;
import android.util.AttributeSet;

import net.draberex.component.image.PreviewViewImage;

/**
 * 可缩放的预览图(同 PreviewViewImage)
 */
public class ImagePreviewView extends PreviewViewImage {

	public ImagePreviewView(Context context) {
		super(context);
	}

	public ImagePreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
