/*
 * Loads bitmaps through three levels: an in-memory LruCache, files in two private app directories,
 * and a download through HttpHelper.getBitmap. Files are named by the MD5 of the image URI, and
 * memory entries by that hash plus "_big" for large requests. loadBitmap serves network images
 * from cachedDir and answers through a callback. loadRawBitmap serves resource images from
 * savedDir and returns synchronously. One shared instance is built with the first Context passed
 * in.
 */
package com.ixradex.net.netutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.ixradex.component.CallBack;
import net.draberex.components.imagedecoder.ImageDecoder;
import net.draberex.components.imagedecoder.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.ixradex.util.CipherUtil;
import com.ixradex.util.FileUtil;
import com.ixradex.util.LogUtil;
import com.ixradex.util.SPHelper;

import java.io.File;

public class ImageHelper {
	/**
	 * Sizes are counted in bytes through sizeOf, and the limit is one eighth of the VM's maximum
	 * heap. Example: a 256 MB heap gives a 32 MB cache.
	 */
	private LruCache<String, Bitmap> lruCache;
	private static volatile ImageHelper helper;
	
	private File savedDir;// 用于存放默认图片
	private File cachedDir;// 用于存放网络图片
	private Context mContext;
	
	public final static String saved = "savedFiles";
	
	public final static String cached = "cachedFiles";

	/**
	 * The context is held for as long as the singleton lives, so only the first caller's context
	 * is used.
	 */
	private ImageHelper(Context context) {
		mContext = context;
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		int mCacheSize = maxMemory / 8;
		lruCache = new LruCache<String, Bitmap>(mCacheSize){
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
	    };
	    savedDir = context.getDir(saved, Context.MODE_PRIVATE);
	    cachedDir = context.getDir(cached, Context.MODE_PRIVATE);
	}
	
	public static ImageHelper getInstance(Context context){
		if(helper == null){
			synchronized (ImageHelper.class) {
				// The second check inside the lock keeps two threads from both creating an
				// instance; contexts passed on later calls are ignored.
				if(helper == null){
					helper = new ImageHelper(context);
				}
			}
		}
		return helper;
	}
	
	/**
	 * 采用三级缓存机制进行URL图片的存取
	 * @param info
	 * @param callBack
	 */
	public void loadBitmap(final ImageDecodingInfo info, final CallBack callBack){
		// Network images go to cachedDir. The return value is dropped here, so the result arrives
		// only through callBack.
		loadBitmap(info, callBack, cachedDir);
	}
	
	/**
	 * 读取资源图片的bitmap
	 * @param info
	 * @return
	 */
	public Bitmap loadRawBitmap(final ImageDecodingInfo info){
		String url = info.getImageUri();
		Bitmap bitmap = null;
		if(TextUtils.isEmpty(url)){
		}else {
			String finalUrl = url;
			// The key is taken before info is rewritten, so it hashes the URI as the caller passed
			// it.
			String memoryCacheKey = genMemoryCacheKey(info);
			if(!url.startsWith("http://")){
				String httpRoot = SPHelper.getInstance().getString("fileHttpRoot", null);
				finalUrl = httpRoot + url;
			}
			bitmap = lruCache.get(memoryCacheKey);
			if(bitmap != null){
				LogUtil.d("SS", "从内存缓存取出资源图片");
			}else {
				// The file is named by the MD5 of the unprefixed URI, not of finalUrl.
				File file = new File(savedDir, CipherUtil.md5(url)); 
				if(file == null || !file.exists() || file.length() <= 0){
					// As a first fallback, FileUtil.copy fills the file from a source named "exiu"
					// plus the same hash.
					FileUtil.copy("exiu" + CipherUtil.md5(url),file);
				}
				if(file == null || !file.exists() || file.length() <= 0 ){
					info.setImageUri(finalUrl);
					// Still missing: a copy saved under finalUrl is returned if present, else a background
					// download into savedDir starts with no callback and null is returned now. A later call can read the file.
					bitmap = loadBitmap(info, null, savedDir);
				}else{
					if(file != null){
						String imageUriForDecoding = ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
						info.setImageUri(imageUriForDecoding);
						bitmap = ImageDecoder.getInstance(mContext).decodeImage(info);
						LogUtil.d("SS", "从磁盘缓存取出资源图片");
						if(bitmap != null){
							lruCache.put(memoryCacheKey, bitmap);
						}
						return bitmap;
					}
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * 从缓存获取并加载图片
	 */
	private Bitmap loadBitmap(final ImageDecodingInfo info, final CallBack<Bitmap> callBack, final File dir){
		final String url = info.getImageUri();
		Bitmap bitmap = null;
		// An empty URI counts as success with a null bitmap.
		if(TextUtils.isEmpty(url)){
			if(callBack != null){
				callBack.onSuccess(null);;
			}
		}else {
			File file = new File(dir, CipherUtil.md5(url));
			// A cache hit is answered on the calling thread and also returned. A miss returns null
			// and is answered later on the main thread.
			bitmap = tryLoadBitmapFromCache(url, info, file);
			if(bitmap != null){
				if(callBack != null){
					callBack.onSuccess(bitmap);
				}
			}else {
				//进入网络加载
				HttpHelper.getInstance().getBitmap(info, file, mContext, new HttpHelper.HttpCallBack<Bitmap>() {

					@Override
					public void onSuccess(Bitmap bitmap) {
						// genMemoryCacheKey reads info at this point, after getBitmap has set its
						// URI to the cached file.
						lruCache.put(genMemoryCacheKey(info), bitmap);
						if(callBack != null){
						    callBack.onSuccess(bitmap);
						}
						LogUtil.d("SS", "从网络获取网络图片");
					}

					@Override
					public void onFailure() {
						if(callBack != null){
							callBack.onFailure(null);
						}
					}
				});
			}
		}
		return bitmap;
	}
	
	/**
	 * 尝试从缓存中加载图片。
	 * @param url
	 * @param info
	 * @param file
	 * @return
	 */
	private Bitmap tryLoadBitmapFromCache(final String url, ImageDecodingInfo info, File file){
		Bitmap bitmap = null;
		// The lookup order is memory, then the URI itself when it is already a file or content
		// URI, otherwise the hashed file if it exists and is non-empty.
		String memoryCacheKey = genMemoryCacheKey(info);
		bitmap = lruCache.get(memoryCacheKey);
		if(bitmap != null){
			LogUtil.d("SS", "从内存缓存取出网络图片");
		}else {
			String imageUriForDecoding = "";
			if(ImageDownloader.Scheme.ofUri(url) == ImageDownloader.Scheme.FILE || 
					ImageDownloader.Scheme.ofUri(url) == ImageDownloader.Scheme.CONTENT){
				imageUriForDecoding = url;
			}else {
				if(file == null || !file.exists() || file.length() <= 0){
						
				}else{
					imageUriForDecoding = ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
				}
			}
			if(!TextUtils.isEmpty(imageUriForDecoding)){
				info.setImageUri(imageUriForDecoding);
				bitmap = ImageDecoder.getInstance(mContext).decodeImage(info);
				if(bitmap != null){
					lruCache.put(memoryCacheKey, bitmap);
					LogUtil.d("SS", "从磁盘缓存取出网络图片 " + memoryCacheKey);
					return bitmap;
				}
				// After a failed decode the original URI is put back, so the network path
				// downloads from it rather than from the file URI.
				info.setImageUri(url);
			}
		}
		return bitmap;
	}
	
	/**
	 * 获取内存缓存唯一标识
	 * @param info
	 * @return
	 */
	private String genMemoryCacheKey(ImageDecodingInfo info){
		// An empty URI gives an empty key. With isBig the key becomes md5(uri) + "_big", so one
		// image at two sizes takes two separate entries.
		String memoryCacheKey = "";
		if(TextUtils.isEmpty(info.getImageUri())){
		}else {
			memoryCacheKey = CipherUtil.md5(info.getImageUri());
			if(info.isBig()){
				memoryCacheKey += "_big";
			}
		}
		return memoryCacheKey;
	}
}
