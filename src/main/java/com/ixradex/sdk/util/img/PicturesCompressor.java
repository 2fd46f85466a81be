package com.ixradex.sdk.util.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;

/**
 * 图片压缩
 */
public class PicturesCompressor {

    private static final int MAX_SIZE = 1280;
    private static final int QUALITY = 80;

    public static BitmapFactory.Options createOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return options;
    }

    public static void resetOptions(BitmapFactory.Options options) {
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
    }

    /**
     * 把本地图片缩小(最长边不超过 MAX_SIZE)后存到 cacheDir, 返回指向新文件的图片
     */
    public static List<PicStorage> saveImageToCache(String cacheDir, List<PicStorage> pics) {
        List<PicStorage> result = new ArrayList<>();
        for (PicStorage pic : pics) {
            String path = pic.getLocalPath() == null ? null : pic.getLocalPath().replace("file:", "");
            if (path == null) {
                result.add(pic);
                continue;
            }
            BitmapFactory.Options options = createOptions();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIZE) {
                sampleSize *= 2;
            }
            resetOptions(options);
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                result.add(pic);
                continue;
            }
            File file = new File(cacheDir, "compress_" + System.currentTimeMillis() + "_" + result.size() + ".jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
                out.close();
                pic.setLocalPath(file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                bitmap.recycle();
            }
            result.add(pic);
        }
        return result;
    }
}
