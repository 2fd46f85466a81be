/*
 * Callback that receives a photo as a PicStorage when it changes.
 */
package net.draberex.components.interfaces;

import net.draberex.component.image.PicStorage;

public interface PhotoChangeListener {
    public void onPhotoChange(PicStorage photo);
}
