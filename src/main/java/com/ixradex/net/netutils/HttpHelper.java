/*
 * Sends HTTP requests through Apache HttpClient and returns results either on the calling thread
 * or through callbacks. get and post build a request and hand it to asyExecute. asyExecute runs it
 * in an AsyncTask on a shared cached thread pool, reads a 200 response into a String and reports a
 * null result as onFailure on the main thread. getBitmap downloads an image, saves it as a PNG in
 * a given file and decodes it again from that file. uploadPicStorages re-encodes local pictures
 * into one multipart POST while a loading dialog is shown. Callers share one instance, so every
 * asynchronous task uses the same pool.
 */
package com.ixradex.net.netutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.component.CallBack;
import net.draberex.components.imagedecoder.ImageDecoder;
import net.draberex.components.imagedecoder.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.ixradex.component.utils.BitmapFactoryHelper;
import com.ixradex.component.utils.ImageViewBaseHelper;
import net.draberex.component.image.PicStorage;
import com.ixradex.net.Url;
import com.ixradex.util.ExiuTokenHelpr;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {
	
	/**
	 * Created eagerly, and the constructor is private, so getInstance is the only way to reach
	 * this instance and its pool.
	 */
	private static HttpHelper fHttpUtil = new HttpHelper();
	
	/**
	 * Every AsyncTask started by this class runs here. A cached pool creates threads on demand, so
	 * parallel requests do not wait on AsyncTask's default serial executor.
	 */
	private ExecutorService newCachedThreadPool = Executors.newCachedThreadPool();
	
	private HttpHelper(){}
	
	public static HttpHelper getInstance(){
		return fHttpUtil;
	}
	
	
	/**
	 * 以get方式发起数据访问请求，返回的数据类型为String
	 * @param url
	 * @param model
	 * @param httpCallBack
	 */
	public void get(String url, Object model, final HttpCallBack httpCallBack){
		// A null or empty URL is dropped: no request runs and the callback is not invoked.
		if(!TextUtils.isEmpty(url)){
			//进行url中特殊字符的处理
			if(url.contains(" ")){
				// Only spaces are escaped here; any other reserved characters reach HttpGet
				// unchanged.
				url = url.replaceAll(" ", "%20");
			}
			
			// This stays null if the HttpGet constructor throws on the URL, so the request is
			// skipped and the callback is not invoked.
			HttpGet httpGet = null;
			
			//拼接传入的参数字符串
			if(model != null){
				// Builds a query string from every declared field of the model, in reflection
				// order. Null fields are sent as the text "null", and values are URL-encoded as UTF-8.
				Class<? extends Object> paramClazz = model.getClass();//获取运行时类的字节码对象
				StringBuilder sbBuilder = new StringBuilder(url + "?");
				Field[] fields = paramClazz.getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					Field field = fields[i];
					field.setAccessible(true);
					String key = field.getName();
					try {
						Object obj =  field.get(model);
						sbBuilder.append(key + "=" + URLEncoder.encode(String.valueOf(obj), "UTF-8"));
						// An '&' follows every field except the one at the last index. A field
						// whose read throws is skipped entirely, key included.
						if(i != fields.length - 1){
							sbBuilder.append("&");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}					 
				}
				// Strips all whitespace from the finished URL. Field values are already encoded, so
				// whitespace inside them is kept in encoded form.
				String finalUrl = sbBuilder.toString().replaceAll("\\s*|\t|\r|\n", "");
				try {
					httpGet = new HttpGet(finalUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				try {
					httpGet = new HttpGet(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if(httpGet != null){
				asyExecute(httpGet, httpCallBack);
			} 
		}
	}
	
	/**
	 * 以Post方式发起数据访问请求，返回的数据类型为String。
	 * @param url
	 * @param reqStr
	 * @param httpCallBack
	 */
	public void post(String url, String reqStr, final HttpCallBack httpCallBack){
		// As in get, an empty URL means no request and no callback.
		if(!TextUtils.isEmpty(url)){
			//进行url中特殊字符的处理
			if(url.contains(" ")){
				url = url.replaceAll(" ", "%20");
			}
			
			HttpPost httpPost = new HttpPost(url);
			// A JSON body is declared, and gzip is offered so the server may compress. asyExecute
			// unwraps the response when it comes back gzip-encoded.
			httpPost.addHeader("content-type", "application/json");
			httpPost.addHeader("Accept-Encoding", "gzip");
			// Both the header name and its value come from ExiuTokenHelpr.
			httpPost.addHeader(ExiuTokenHelpr.getHeaderKey(), ExiuTokenHelpr.getHeaderValue());
			//设置请求参数
			try {
				// With an empty reqStr the POST is sent without a body.
				if(!TextUtils.isEmpty(reqStr)){
				    httpPost.setEntity(new StringEntity(reqStr, "UTF-8"));
				}
			} catch (Exception e) { 
				e.printStackTrace();
			}
			asyExecute(httpPost, httpCallBack);
		}
	}
	
	
	/**
	 * 执行同步访问。
	 * @param httpRequest
	 * @return
	 */
	public String synExectue(HttpRequestBase httpRequest){
		// Blocks the calling thread until the response is read, so it must not run on Android's
		// main thread, which rejects network calls. Returns null for a null request, a non-200
		// status or an IOException.
		String result = null;
		if(httpRequest != null){
			// A new client is created for each call, so connections and cookies are not shared
			// between requests.
			HttpClient httpClient = new DefaultHttpClient();  
			HttpResponse httpResponse = null;
			long startTime1 = System.currentTimeMillis();
			try {
				httpResponse = httpClient.execute(httpRequest); 
				LogUtil.d("本次执行时间：" + (System.currentTimeMillis() - startTime1) + "ms");
				if(httpResponse != null){
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					if(statusCode == 200){
						HttpEntity entity = httpResponse.getEntity();
						Header header = entity.getContentEncoding();
						InputStream inputStream = entity.getContent();
						// Only a Content-Encoding of "gzip", in any letter case, triggers
						// decompression; any other encoding is read as is.
						if ((header != null) && (header.getValue().equalsIgnoreCase("gzip"))) {         
							inputStream = new GZIPInputStream(inputStream);     
						}
						result = StringHelper.parseStream(inputStream);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 执行同步请求。
	 * @param url
	 * @param reqStr
	 * @return
	 */
	public String synPost(String url, String reqStr){
		// This is the blocking form of post. It applies the same space escaping and JSON/gzip
		// headers, then delegates to synExectue. It returns null for an empty URL or a failed
		// request.
		String result = null;
		if (!TextUtils.isEmpty(url)) {
			//进行url中特殊字符的处理
			if(url.contains(" ")){
				url = url.replaceAll(" ", "%20");
			}
			
			HttpPost httpPost = new HttpPost(url);
			httpPost.addHeader("content-type", "application/json");
			httpPost.addHeader("Accept-Encoding", "gzip");
			//设置请求参数
			try {
				if(!TextUtils.isEmpty(reqStr)){
				    httpPost.setEntity(new StringEntity(reqStr, "UTF-8"));
				}
			} catch (Exception e) { 
				e.printStackTrace();
			}
			result = synExectue(httpPost);
		}
		return result;
	}
	
	
	/**
	 * 执行异步请求
	 * @param httpRequestBase
	 * @param fHttpCallBack
	 */
	public void asyExecute(final HttpRequestBase httpRequestBase, final HttpCallBack<String> fHttpCallBack){
		// A null request is ignored and the callback is not called.
		if(httpRequestBase != null){
			AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
				
				@Override
				protected String doInBackground(Void... params) {
					// Any exception, including one thrown while reading the body, falls through to
					// return null, which onPostExecute reports as onFailure.
					try {
						HttpClient httpClient = new DefaultHttpClient();
							long startTime = System.currentTimeMillis();
							HttpResponse httpResponse = httpClient.execute(httpRequestBase);
							
							LogUtil.d("本次执行时间：" + (System.currentTimeMillis() - startTime) + "ms");
							if(httpResponse != null){
								int statusCode = httpResponse.getStatusLine().getStatusCode();
								if(statusCode == 200){
									HttpEntity getResEntity = httpResponse.getEntity();
									Header header = getResEntity.getContentEncoding();
									InputStream inputStream = getResEntity.getContent();
									//改代码作用是请求中携带gzip，判断响应头是否gzip，如果是，则相应数据是压缩的，需要解压
									if ((header != null) && (header.getValue().equalsIgnoreCase("gzip"))) {         
										inputStream = new GZIPInputStream(inputStream);
									}
									return StringHelper.parseStream(inputStream);
								}
							}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}
				// Runs on the main thread. A null result maps to onFailure and anything else to
				// onSuccess; a null callback discards the result.
				@Override
				protected void onPostExecute(String result) {
					if(fHttpCallBack != null){
						if(result == null){
							fHttpCallBack.onFailure();
						}else{
							fHttpCallBack.onSuccess(result);
						}
					}
				}
			};
			asyncTask.executeOnExecutor(newCachedThreadPool, new Void[]{});
		}
	}
	
	/**
	 * Result contract for asyExecute and getBitmap: onSuccess receives a non-null value, and
	 * onFailure carries no cause.
	 */
	public interface HttpCallBack<T>{
		void onSuccess(T t);
		void onFailure();
	}
	
	/**
	 * 访问网络切返回类型为图片。
	 * 该方法在请求下载图片的时候，需要传入一个缓存文件file以及一个ImageDecodingInfo info,
	 * file主要作为缓存，info用来生成bitmap进行内存缓存
	 * @param info
	 * @param file
	 * @param context
	 * @param httpCallBack
	 * 
	 */
	@SuppressLint("NewApi")
	public void getBitmap(ImageDecodingInfo info, final File file, final Context context, final HttpCallBack<Bitmap> httpCallBack){
		// info is read for the URL here. On success the background task rewrites it to the cached
		// file's URI, so the caller's object afterwards points at the file.
		String url = info.getImageUri();
		if(!TextUtils.isEmpty(url)){
			if(url.contains(" ")){
				url = url.replaceAll(" ", "%20");
			}
			
			LogUtil.d("请求图片的url:" + url);
			final HttpGet httpGet = new HttpGet(url);
			AsyncTask<Void, Void, Bitmap> asyncTask = new AsyncTask<Void, Void, Bitmap>() {
				
				@Override
				protected Bitmap doInBackground(Void... voids) {
					try {
						long startTime = 0;
						startTime = System.currentTimeMillis();
						HttpClient httpClient = new DefaultHttpClient();
						HttpResponse httpResponse = httpClient.execute(httpGet);
						LogUtil.d("本次执行时间：" + (System.currentTimeMillis() - startTime) + "ms");
						
						if(httpResponse == null || httpResponse.getStatusLine().getStatusCode() == 200){
							HttpEntity getResEntity = httpResponse.getEntity();
							InputStream inputStream = getResEntity.getContent();
							// The response is first decoded at full size and written to the file
							// as a PNG, where the quality value 100 has no effect. It is then
							// decoded again through ImageDecoder, so the size and scale settings
							// in info apply.
							Bitmap bitmap = BitmapFactoryHelper.decodeStream(inputStream);
							Log.d("SS", "原始bitmap的大小为 " + getBitmapSize(bitmap) / 1024 + "K");
							FileOutputStream fos = new FileOutputStream(file);
							bitmap.compress(CompressFormat.PNG, 100, fos);
							fos.close();
							if(file != null){
								// The path is wrapped as a file URI so ImageDecoder reads it like
								// any other local image. ImageHelper names this file by the hash
								// of the URL, so later lookups find it.
								String imageUriForDecoding = ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
								info.setImageUri(imageUriForDecoding);
								return ImageDecoder.getInstance(context).decodeImage(info); 
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}
				
				/**
				 * 获取Bitmap的真实大小
				 * @param bitmap
				 * @return
				 */
				public int getBitmapSize(Bitmap bitmap) { 
					// Uses the most precise size the running API level offers: allocation size
					// from KitKat, byte count from HONEYCOMB_MR1, otherwise row bytes times
					// height. Example: a 100x100 ARGB_8888 bitmap has 400 row bytes, giving 40000
					// bytes.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
					   return bitmap.getAllocationByteCount();
					}   
					if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
					   return bitmap.getByteCount();
					}
					// Pre HC-MR1
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
				
				// Uses the same null-to-onFailure mapping as asyExecute, on the main thread.
				@Override
				protected void onPostExecute(Bitmap result) {
					if(httpCallBack != null){
						if(result == null){
							httpCallBack.onFailure();
						}else {
							httpCallBack.onSuccess(result);
						}
					}
				}
			};
			asyncTask.executeOnExecutor(newCachedThreadPool, new Void[]{});
		}
	}
	
	/**
	 * 批量上传照片
	 * @param picStorages 
	 * @param exiuCallBack
	 * @param activity 
	 */
	public void uploadPicStorages(List<PicStorage> picStorages, final CallBack<List<String>> exiuCallBack, final Activity activity){
		// Created before the task so that onPreExecute and onPostExecute show and dismiss the same
		// dialog.
		final Dialog dialog = new Dialog(activity, R.style.loading);
		final List<File> files = new ArrayList<File>();
		final List<PicStorage> mPicStorges = picStorages;
		AsyncTask<Void, Void, List<String>> asyncTask = new AsyncTask<Void, Void, List<String>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// A finishing activity gets no dialog; onPostExecute dismisses the dialog only if
				// it is showing.
				if (!activity.isFinishing()) {
					ImageView loadingImageView = new ImageView(activity);
					ImageViewBaseHelper.setBackgroundResource(loadingImageView, R.drawable.loading_animation);
					final Drawable drawable = loadingImageView.getBackground();
					final AnimationDrawable animationDrawable;
					// The cast expects loading_animation to be an animation-list. The dismiss
					// listener stops the animation when the dialog closes.
					if(drawable != null){
						animationDrawable = (AnimationDrawable) drawable;
						animationDrawable.start();
						dialog.setContentView(loadingImageView);
						dialog.setCanceledOnTouchOutside(false);
						dialog.setOnDismissListener(new OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								animationDrawable.stop();	
							}
						});
						
				    }
					// The attributes are changed after show, when the dialog window exists, so the
					// dialog wraps the loading image and sits centered.
					dialog.show();
					LayoutParams p = dialog.getWindow().getAttributes();    //获取对话框当前的参数值
				    p.gravity = Gravity.CENTER;
				    p.width = LayoutParams.WRAP_CONTENT;
				    p.height = LayoutParams.WRAP_CONTENT;                  //高度贴图的高度
				    dialog.getWindow().setAttributes(p); 
				}
			}
			@Override 
			protected List<String> doInBackground(Void... params) {
				try {
					HttpPost httpPost = new HttpPost(Url.FileUpload.UploadPic);
					MultipartEntity multipartEntity;
					try {
						multipartEntity = new MultipartEntity();
						// Each picture is decoded from its local path, bounded by the app's
						// maximum image size with crop scaling. It is then written as a
						// quality-100 JPEG named tempN.jpg in the cache directory; a later upload
						// overwrites files with the same index.
						for (int i = 0; i < mPicStorges.size(); i++) {
							ImageDecodingInfo info = new ImageDecodingInfo(
									mPicStorges.get(i).getLocalPath(),
									ImageViewHelper.getMaxImageSize(),
									ViewScaleType.CROP);
							Bitmap bitmap = ImageDecoder.getInstance(
									ExiuApplication.getContext()).decodeImage(
									info);
							File file = new File(activity.getCacheDir(), "temp"
									+ i + ".jpg");
							FileOutputStream fos = new FileOutputStream(file);
							try {
								bitmap.compress(CompressFormat.JPEG, 100, fos);
							} finally {
								fos.close();
							}
							files.add(file);

							FileBody fileBody = new FileBody(file);
							// A File part and its UploadPicType part are added per picture, so in
							// part order each type follows its file.
							multipartEntity.addPart("File", fileBody);

							StringBody uploadPicType = new StringBody(
									mPicStorges.get(i).getType(),
									Charset.forName("UTF-8"));
							multipartEntity.addPart("UploadPicType",
									uploadPicType);
						}
						httpPost.setEntity(multipartEntity);
					} catch (IOException e) {
						e.printStackTrace();
						// An I/O error while building the body ends the task with null, which is
						// reported as a failure.
						return null;
					}

					LogUtil.d("准备上传的图片 数量 = ：" + mPicStorges.size());
					HttpClient httpClient = new DefaultHttpClient();
					long startTime = 0;
					startTime = System.currentTimeMillis();
					HttpResponse httpResponse = httpClient.execute(httpPost);
					
					if(httpResponse != null){
						int statusCode = httpResponse.getStatusLine().getStatusCode();
						if(statusCode == 200){
							HttpEntity getResEntity = httpResponse.getEntity();
							Header header = getResEntity.getContentEncoding();
							InputStream inputStream = getResEntity.getContent();
							//改代码作用是请求中携带gzip，判断响应头是否gzip，如果是，则相应数据是压缩的，需要解压
							if ((header != null) && (header.getValue().equalsIgnoreCase("gzip"))) {         
								inputStream = new GZIPInputStream(inputStream);
							}
							String result = StringHelper.parseStream(inputStream);
		        			try{
		        			// The body must be JSON containing errorCode. Only errorCode 0
		        			// produces a list, made of the picPath of each PicStorage in "result",
		        			// in the order the response gives them.
		        			JSONObject jsonObject = new JSONObject(result);
		        			int errorCode = jsonObject.getInt("errorCode");
		        				
		        			if(errorCode == 0){
		        				String jResult = jsonObject.getString("result");
		        				LogUtil.d(FormatHelper.formatJson(jResult));
		        				List<PicStorage> storages = GsonHelper.fromJsonList(jResult, PicStorage.class);
		        				List<String> resPath = new ArrayList<String>();
		        				for (PicStorage picStorage : storages) {
		        					resPath.add(picStorage.getPicPath());
								}
		        				return resPath;
		        			}
		        			}catch (JSONException e) {
		        				e.printStackTrace();
		        			}
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			
			// The dialog is closed before the callback runs. An empty list is treated like null
			// and reported through onFailure(null).
			@Override
			protected void onPostExecute(List<String> result) {
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				if(result == null || result.isEmpty()){
					exiuCallBack.onFailure(null);
				}else {
					exiuCallBack.onSuccess(result);
				}
			}
		};
		asyncTask.executeOnExecutor(newCachedThreadPool, new Void[]{});
	}
}
