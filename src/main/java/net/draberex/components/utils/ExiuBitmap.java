/*
 * An image description that adds abstract status and remark text to ImageInfo and carries an
 * optional listener that loads the image into an ImageView.
 */
package net.draberex.components.utils;

import android.widget.ImageView;

import net.draberex.components.image.ImageInfo;

/**
 * 展示的图片文字或者图片
 */
public abstract class ExiuBitmap extends ImageInfo {
        public abstract String exiuStatus();

        public abstract String exiuRemark();

        /**
         * transient keeps the listener out of Java serialization of this object.
         */
        public transient DisplayImageListener listener;

        public DisplayImageListener getListener() {
                return listener;
        }

        public void setListener(DisplayImageListener listener) {
                this.listener = listener;
        }

        public interface DisplayImageListener {
                void display(ImageView img, Integer defaultImg);

                /**
                 * Falls back to the normal display unless an implementation overrides it.
                 */
                default void displayBig(ImageView img, Integer defaultImg) {
                        display(img, defaultImg);
                }
        }
}
