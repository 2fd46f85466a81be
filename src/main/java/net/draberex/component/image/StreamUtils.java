/*
 * Closes any number of streams and copies one file to another through buffered streams with a 4 KB
 * chunk. copyFile first makes sure the target's parent folder exists. It then copies the bytes and
 * always passes both streams to close in finally, so they are released whether or not the copy
 * threw.
 */
package net.draberex.component.image;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * IO辅助类
 */
public class StreamUtils {
    /**
     * 关闭流
     *
     * @param closeable closeable
     */
    public static void close(Closeable... closeable) {
        // A null or empty varargs array means there is nothing to close.
        if (closeable == null || closeable.length == 0) {
            return;
        }

        for (Closeable cb : closeable) {
            if (cb == null) {
                continue;
            }

            // Each close is tried on its own, so one stream that fails to close does not stop the
            // rest from closing.
            try {
                cb.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 复制文件
     *
     * @param source 输入文件
     * @param target 输出文件
     * @return 是否成功
     */
    public static boolean copyFile(File source, File target) {
        boolean isSuccess = false;

        File parentFile = target.getParentFile();
        // exists() is checked first because mkdirs() returns false when the folder is already
        // there.
        boolean canSaveFile = parentFile.exists() || parentFile.mkdirs();
        if (!canSaveFile) {
            return isSuccess;
        }

        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        try {
            // 新建文件输入流并对它进行缓冲
            inBuff = new BufferedInputStream(new FileInputStream(source));

            // 新建文件输出流并对它进行缓冲
            outBuff = new BufferedOutputStream(new FileOutputStream(target));

            // 缓冲数组
            byte[] b = new byte[1024 * 4];
            int len;
            // read returns -1 only at end of file, and each pass writes just the len bytes read. A
            // short last chunk, say 1000 of 4096, is therefore written as 1000 bytes with no
            // padding.
            while ((len = inBuff.read(b)) != -1) {
                outBuff.write(b, 0, len);
            }
            // 刷新此缓冲的输出流
            outBuff.flush();
            // Set only after every byte has been written and flushed, so any IOException leaves
            // the result false.
            isSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(inBuff, outBuff);
        }

        return isSuccess;
    }
}
