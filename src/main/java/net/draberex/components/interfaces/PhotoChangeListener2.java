/*
 * Callback that receives a photo as an ImageInfo when it changes.
 */
package net.draberex.components.interfaces;

import net.draberex.components.image.ImageInfo;

public interface PhotoChangeListener2 {
    public void onPhotoChange(ImageInfo photo);
}
