package com.ixradex.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import net.draberex.components.utils.FileUtil;

import java.io.File;
import java.io.InputStream;

/**
 * 相册返回的 Uri 转为文件路径
 */
public class UriToPathUtil {

    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // The provider gives no file path (e.g. a document picker): copy the picked image into
        // the cache dir and return that file. If even that fails, the Uri's path is returned.
        File file = new File(context.getCacheDir(), "IMG_PICK_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in != null) {
                FileUtil.writeFile(file.getAbsolutePath(), in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.exists() ? file.getAbsolutePath() : uri.getPath();
    }
}
