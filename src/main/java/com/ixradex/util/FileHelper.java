package com.ixradex.util;

import com.ixradex.ExiuApplication;
import com.socks.library.KLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从 assets 拷贝文件(如数据库)
 */
public class FileHelper {

    private static final String DB_ASSET = "exiu";
    private static final String DB_NAME = "exiu.db";

    public static void copyDatabase() {
        copyDatabase(false);
    }

    /**
     * 数据库不存在或 force 时从 assets 拷贝
     */
    public static void copyDatabase(boolean force) {
        File dbFile = ExiuApplication.getContext().getDatabasePath(DB_NAME);
        if (!force && dbFile.exists() && dbFile.length() > 0) {
            return;
        }
        File dir = dbFile.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        copy(DB_ASSET, dbFile);
    }

    public static void copy(String assetName, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = ExiuApplication.getContext().getAssets().open(assetName);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            KLog.e("拷贝失败 " + assetName + " " + e.getMessage());
            target.delete();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
