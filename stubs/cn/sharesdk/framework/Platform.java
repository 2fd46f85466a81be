/* Stand-in for ShareSDK's Platform (a share service): the type the app's callbacks receive; no platform is ever reached here. */
package cn.sharesdk.framework;

public abstract class Platform {

    public abstract int getId();

    public abstract String getName();

    public static class ShareParams {
        public void setImagePath(String imagePath) {
        }

        public void setText(String text) {
        }
    }
}
