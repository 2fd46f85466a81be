/*
 * Small I/O helpers: one closes any number of streams while skipping nulls and logging close
 * failures, and the other copies one file to another through buffered streams.
 */
package com.ixradex.sdk.util.img;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class StreamUtils {
	/**
	 * Each stream is closed in its own try, so one failing close does not stop the rest; a null or
	 * empty array does nothing.
	 */
	public static void close(Closeable... closeables) {
		if (closeables == null || closeables.length == 0) return;
		for (Closeable closeable : closeables) {
			if (null != closeable) {
				try {
					closeable.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static boolean copyFile(File srcFile, File saveFile){
		File parentFile = saveFile.getParentFile();
		
		// The copy runs only when the target has no parent, the parent exists, or the directories
		// can be created; otherwise the method returns false.
		if (parentFile == null || parentFile.exists() || parentFile.mkdirs()) {
			BufferedInputStream in = null;
			BufferedOutputStream out = null;
			
			try {
				in = new BufferedInputStream(new FileInputStream(srcFile));
				out = new BufferedOutputStream(new FileOutputStream(saveFile));

				// 1024 << 2 is a 4096-byte buffer.
				byte[] buffer = new byte[1024 << 2];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.flush();
				
				// True is returned only after the whole copy and the flush; any IOException is
				// logged and the method ends with false, with both streams closed in finally.
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				close(in, out);
			}
		}
		return false;
	}
}
