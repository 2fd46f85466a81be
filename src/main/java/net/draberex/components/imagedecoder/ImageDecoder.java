/*
 * Keeps one lazily created decoder for the whole process, built from the first context it
 * receives. It decodes a described image through ImageDecoderCore with a BaseImageDownloader, and
 * any thrown error becomes a null bitmap.
 */
package net.draberex.components.imagedecoder;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class ImageDecoder {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ImageDecoder single = null;

    private Context mContext;
    private ImageDecoderCore mImageDecoderCore;
    private BaseImageDownloader mImageDownloader;

    private ImageDecoder(Context context) {
        mContext = context;
        mImageDecoderCore = new ImageDecoderCore();
        mImageDownloader = new BaseImageDownloader(mContext);
    }

    public static ImageDecoder getInstance(Context context) {

        if (single == null) {

            synchronized (ImageDecoder.class) {
                if (single == null) {
                    // Only the first caller's context is kept; contexts passed on later calls are
                    // ignored.
                    single = new ImageDecoder(context);
                }
            }
        }

        return single;
    }

    public Bitmap decodeImage(ImageDecodingInfo imgDecodeInfo) {

        Bitmap _bitmapResult = null;

        try {

            _bitmapResult = mImageDecoderCore.decode(imgDecodeInfo, mImageDownloader);

        } catch (Throwable e) {
            // Catching Throwable means even errors such as running out of memory end in a null
            // return after the stack trace is printed.
            e.printStackTrace();
        }

        return _bitmapResult;
    }
}
