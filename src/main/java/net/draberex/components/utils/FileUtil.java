package net.draberex.components.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.draberex.components.ExiuLogger;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 建好文件所在的目录
	 */
	public static boolean makeFolders(File file) {
		File folder = file.getParentFile();
		return folder == null || folder.isDirectory() || folder.mkdirs();
	}

	/**
	 * 把流写入文件并关闭流
	 */
	public static void writeFile(String filePath, InputStream in) {
		File file = new File(filePath);
		makeFolders(file);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			ExiuLogger.error(e.toString());
			// A partly written file is removed, so a caller checking exists() writes it again.
			file.delete();
		} finally {
			close(in);
			close(out);
		}
	}

	public static boolean rename(File file, String newName) {
		return file.renameTo(new File(file.getParentFile(), newName));
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
