/*
 * Network helpers for the input method: connectivity checks, a URL reachability probe, GET and
 * POST requests that return text, file downloads to disk, and bitmap downloads. Each runs as an
 * AsyncTask and reports back on the main thread through the listener interfaces. Public methods
 * store their listener, charset, timeout and post data in static fields, which each task either
 * captures when it is constructed or reads while running, so a newer call can replace values that
 * an older task has not read yet. GET and file downloads first probe the URL. If the probe fails
 * on the default host, the URL is rewritten to the alternate host and tried once more, and
 * switchIQQIDomain flips the host reported by getIQQIDomain for two hours.
 */
package iqt.iqqi.inputmethod.Resource.Helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import iqt.iqqi.inputmethod.Resource.CustomProgressDialog;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Network {
	private static final String TAG = "Network";

	public static final String BIG5 = "big-5";
	public static final String UNICODE = "unicode";
	public static final String UTF8 = "utf-8";
	public static final String URL_IQQI_DOMAIN_BLUEHOST = "https://download.vendor.example/";
	public static final String URL_IQQI_DOMAIN_GODADDY = "https://dl1.vendor.example/";
	
	/**
	 * Host that getIQQIDomain reports when no system property overrides it. It starts at the
	 * default host; switchIQQIDomain toggles it, and a timer restores the default after two hours.
	 */
	private static String mCurrentIQQIDomain = URL_IQQI_DOMAIN_BLUEHOST;
	/** System property that points the download host at another machine, e.g. http://localhost:8766/ */
	public static final String DOMAIN_SETTING = "iqqi.domain";
	
	/**
	 * Millisecond values: the post tasks pass mPostTimeout, which defaults to TIMEOUT_NOMAL, to
	 * both the connect and the socket timeout.
	 */
	public static final int TIMEOUT_NOMAL = 6000;
	public static final int TIMEOUT_TOKEN = 2000;

	/**
	 * Read only when a checkWebisteAsyncTask is constructed, so it must be assigned before the
	 * task is created.
	 */
	private static AsyncResponse mAsyncFinishListener;
	private static AsyncParseWebsite mAsyncParseListener;
	/**
	 * Charset name used to decode GET bodies and to encode POST forms. It is shared by all
	 * requests, so the most recent caller's value wins.
	 */
	private static String mDecodeFomat = UNICODE;
	private static AsyncDownloadImage mDownLoadSingleImage;
	private static AsyncDownloadFile mDownloadFile;
	/**
	 * Shared by the probe dialog and the single-image dialog; each call to checkWebsiteExist or
	 * downloadSingleImage overwrites it.
	 */
	private static boolean mIsWaitingShow;
	/**
	 * Read by postWebisteAsyncTask at run time. postName[i] pairs with postValue[i], so postValue
	 * must be at least as long as postName.
	 */
	public static PostInfo mPostInfo = new PostInfo();
	/**
	 * Per-instance state used by the inner, non-static tasks, so each Network instance reports to
	 * its own listeners.
	 */
	private AsyncDownloadImage mDownLoadImage;
	private AsyncParseWebsite mAsyncParseHeaderListener;
	private postWebisteWithHeader mPostWebisteWithHeader;
	/**
	 * One progress dialog shared by the probe, the file download and showBusyToast. Any of them
	 * may dismiss it, and the cancel button nulls it.
	 */
	static CustomProgressDialog mProgressDialog;
	/**
	 * The file download currently in flight. It is cleared when that download finishes, when it is
	 * cancelled, or by the dialog's cancel button.
	 */
	static downloadFileAsyncTask mDownloadFileAsyncTask;
	private static postWebisteAsyncTask mPostWebisteAsyncTask;
	/**
	 * Context the probe's onPreExecute uses to look up resources and build the dialog.
	 */
	private static Context mProgressContext;
	private static int mPostTimeout = TIMEOUT_NOMAL;
	/**
	 * Batch image tasks started by downloadImage. cancelDownloadImageTask empties the list, and
	 * downloadSingleImage checks whether it is empty to pick an executor.
	 */
	private static ArrayList<downloadImageAsyncTask> mDownloadImageTasks = new ArrayList<Network.downloadImageAsyncTask>();

	/**
	 * Form fields for postWebsiteContent, held as two parallel arrays indexed together.
	 */
	public static class PostInfo {
		public String postUrl;
		public String[] postName;
		public String[] postValue;
	}

	/**
	 * One request header plus a raw body string for postWebsiteWidthHeader.
	 */
	public static class PostHeaderInfo {
		public String postUrl;
		public String postHeaderColumn;
		public String postHeaderValue;
		public String postParam;
	}

	public interface AsyncResponse {
		public void AsyncFinishListener(boolean isSuccess);
	}

	/**
	 * Only postWebisteAsyncTask calls AsyncParseStartListener. The parse task passes its result,
	 * possibly null, to AsyncParseFinishListener without ever calling AsyncParseExceptListener.
	 */
	public interface AsyncParseWebsite {
		public void AsyncParseStartListener();

		public void AsyncParseExceptListener();

		public void AsyncParseFinishListener(String result);
	}

	/**
	 * images is either {url, Bitmap} or null when the download failed.
	 */
	public interface AsyncDownloadImage {
		public void DownloadFinishListener(Object[] images);
	}

	public interface AsyncDownloadFile {
		public void DownloadFinishListener();
	}

	// Check Network Type is WIFI
	public static boolean isWifiConnected(Context context) {
		// Returns true only when the active network is connected and its type name is exactly
		// "WIFI". A null context, service or network gives false.
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo networkInfo = connectivityManager
						.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()) {
					if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
						String networkType = networkInfo.getTypeName();
						if (networkType.equals("WIFI"))
							return true;
					}
				}
			}
		}
		return false;
	}

	public static String getWifiMacAddress(Context context) {
		String wlanMacAdd = "";
		// A null context yields the empty string; otherwise the value comes straight from
		// WifiInfo.
		if (context != null) {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			wlanMacAdd = info.getMacAddress();
		}
		return wlanMacAdd;
	}

	// Check Website is Exist 404
	static class checkWebisteAsyncTask extends
			AsyncTask<String, Long, Boolean> {

		/**
		 * Captured at construction so that later calls that reassign the static listener cannot
		 * redirect this probe.
		 */
		private final AsyncResponse mListener = mAsyncFinishListener;

		private checkWebisteAsyncTask() {
		}

		@Override
		protected void onPreExecute() {
			// Closes the resource dialog first so the progress dialog is not stacked over it.
			IMECommonOperator.closeResourceDialog();

			if (mIsWaitingShow) {
				View.OnClickListener btnListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The cancel button stops a running file download. Its onCancelled routes
						// to onPostExecute, which shows the busy toast instead of calling the
						// listener.
						if (mDownloadFileAsyncTask != null && !mDownloadFileAsyncTask.isCancelled() && mDownloadFileAsyncTask.getStatus().equals(AsyncTask.Status.RUNNING))
							mDownloadFileAsyncTask.cancel(true);
						mDownloadFileAsyncTask = null;
						
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}
				};
				
				// Resources are looked up by name at runtime; getIdentifier returns 0 when no such
				// resource exists.
				int anim_loading = mProgressContext.getResources()
						.getIdentifier("iqqi_anim_loading", "drawable", mProgressContext.getPackageName());
				mProgressDialog = CustomProgressDialog
						.getInstance(mProgressContext, anim_loading, btnListener);
				int resourceId = mProgressContext.getResources()
						.getIdentifier("iqqi_general_downloading", "string", mProgressContext.getPackageName());
				mProgressDialog.setTitle(resourceId);
				mProgressDialog.setCancelable(false);
				Window window = mProgressDialog.getWindow();
				LayoutParams lp = window.getAttributes();
				lp.y = 100;
				// A dialog raised from the input method service needs the keyboard view's window
				// token. Without one, only an Activity context can host it, so otherwise it stays
				// unshown while the probe still runs.
				if (IMEServiceInfo.getKeyboardView() != null
						&& IMEServiceInfo.getKeyboardView().getWindowToken() != null) {
					lp.token = IMEServiceInfo.getKeyboardView()
							.getWindowToken();
				} else if (!(mProgressContext instanceof Activity)) {
					return;
				}
				lp.type = LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
				window.setAttributes(lp);
				window.addFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM);

				mProgressDialog.show();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {

			URL url;
			try {
				url = new URL(params[0]);
				HttpURLConnection uc = (HttpURLConnection) url.openConnection();
				uc.setRequestProperty("User-agent", "IE/6.0");
				uc.setReadTimeout(10000);
				uc.connect();

				// Only 200 counts as success. Redirects and every other status, including ones not
				// listed, fall through to false.
				int status = uc.getResponseCode();
				System.out.println(status);
				switch (status) {
				case 200:
					iqlog.i("", "Success");
					return true;
				case 403:
					iqlog.i("", "connect is Forbidden 403");
					break;
				case 500:
					iqlog.i("", "Website is not Exist 500");
					break;
				case 504:
					iqlog.i("", "connect is Timeout 504");
					break;
				case 404:
					iqlog.i("", "Website is not Exist 404");
					break;
				default:
					break;
				}
			} catch (MalformedURLException e) {
				System.out.println("網址格式錯誤");
				e.printStackTrace();
			} catch (IOException e) {
				System.out.println("連線有問題");
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			mListener.AsyncFinishListener(result);
		}
	}

	/**
	 * Assigns the statics before creating the task, because the constructor captures
	 * mAsyncFinishListener and onPreExecute reads mProgressContext and mIsWaitingShow.
	 */
	public static void checkWebsiteExist(final Context context, String address,
			final AsyncResponse asyncFinishListener, boolean isWaitingShow) {
		mProgressContext = context;
		mIsWaitingShow = isWaitingShow;
		mAsyncFinishListener = asyncFinishListener;
		new checkWebisteAsyncTask().execute(new String[] { address });
	}

	/**
	 * With no usable network it returns without calling any listener method. The probe runs with
	 * no dialog.
	 */
	public static void parseWebsiteContent(final Context context, final String url, final AsyncParseWebsite listener, final String decode) {
		if (Network.isNetworkCanUsed(context)) {
			// first check Website
			Network.checkWebsiteExist(context, url, new AsyncResponse() {

				@Override
				public void AsyncFinishListener(boolean isSuccess) {
					// Stored only right before the parse task is built, since the task captures
					// mAsyncParseListener in its constructor.
					mDecodeFomat = decode;
					mAsyncParseListener = listener;
					if (isSuccess) {
						// parse Website content
						new parseWebisteAsyncTask().execute(new String[] { url });
					}
					else {
						// Example: a URL on the default host with path a/b.txt is retried as the
						// alternate host with path a/b.txt. The retried URL no longer contains the
						// default host, so a second failure goes to AsyncParseExceptListener.
						if(url.contains(Network.URL_IQQI_DOMAIN_BLUEHOST)) { //for bluehost
							switchIQQIDomain();
							String goDaddyUrl = url.replace(Network.URL_IQQI_DOMAIN_BLUEHOST, Network.URL_IQQI_DOMAIN_GODADDY);
							parseWebsiteContent(context, goDaddyUrl, listener, decode);
						} else {
							listener.AsyncParseExceptListener();
						}
					}
				}
			}, false);
		}
	}

	private static class parseWebisteAsyncTask extends
			AsyncTask<String, Long, String> {
		private final AsyncParseWebsite mListener = mAsyncParseListener;

		@Override
		protected String doInBackground(String... params) {

			try {

				HttpGet httpget = new HttpGet(params[0]);
				HttpClient client = new DefaultHttpClient();

				HttpResponse response = client.execute(httpget);
				HttpEntity resEntityGet = response.getEntity();
				if (resEntityGet != null) {
					// Decoded with mDecodeFomat as read at run time, not when the request was
					// made.
					return EntityUtils.toString(resEntityGet, mDecodeFomat);
				}
			} catch (Exception e) {
				System.out.println(e.toString());

			}
			// Null on an exception or an entity-less response. onPostExecute still hands that null
			// to AsyncParseFinishListener, so listeners must accept null.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			mListener.AsyncParseFinishListener(result);
		}
	}

	/**
	 * Its parameters, in order, are URL, header name, header value and body. Being an inner class,
	 * it reports to its own Network instance's header listener.
	 */
	public class postWebisteWithHeader extends AsyncTask<String, Long, String> {

		@Override
		protected String doInBackground(String... para) {

			try {

				HttpParams timeParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(timeParams,
						mPostTimeout);
				HttpConnectionParams.setSoTimeout(timeParams, mPostTimeout);
				HttpClient client = new DefaultHttpClient(timeParams);
				HttpPost post = null;
				post = new HttpPost(para[0]);
				post.setHeader(para[1], para[2]);
				StringEntity ent = new StringEntity(para[3]);
				post.setEntity(ent);

				HttpResponse responsePOST = client.execute(post);
				HttpEntity resEntity = responsePOST.getEntity();
				if (resEntity != null) {
					// Always decoded as UTF-8; the decode argument of postWebsiteWidthHeader does
					// not affect this task.
					return EntityUtils.toString(resEntity, UTF8);
				}

			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// An empty body counts as failure, the same as null.
			if (result != null && !result.equals(""))
				mAsyncParseHeaderListener.AsyncParseFinishListener(result);
			else
				mAsyncParseHeaderListener.AsyncParseExceptListener();
		}
	}

	public void postWebsiteWidthHeader(final Context context,
			final AsyncParseWebsite listener, final PostHeaderInfo postInfo,
			final String decode, final int timeout) {

		// Only one header post per instance: a running one is cancelled. Because onPostExecute
		// does not run for a cancelled task, it reports nothing.
		if (mPostWebisteWithHeader != null
				&& !mPostWebisteWithHeader.isCancelled()
				&& mPostWebisteWithHeader.getStatus().equals(AsyncTask.Status.RUNNING)) {
			mPostWebisteWithHeader.cancel(true);
			mPostWebisteWithHeader = null;
		}
		if (Network.isNetworkCanUsed(context)) {
			mDecodeFomat = decode;
			mAsyncParseHeaderListener = listener;
			// mPostTimeout is static, so this also changes the timeout of postWebisteAsyncTask
			// runs that have not yet started.
			mPostTimeout = timeout;
			mPostWebisteWithHeader = new postWebisteWithHeader();
			mPostWebisteWithHeader.execute(postInfo.postUrl,
					postInfo.postHeaderColumn, postInfo.postHeaderValue,
					postInfo.postParam);
		}
	}

	/**
	 * Takes no arguments. It reads mPostInfo, mDecodeFomat, mPostTimeout and mAsyncParseListener
	 * from the statics while running.
	 */
	public static class postWebisteAsyncTask extends
			AsyncTask<String, Long, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Runs on the main thread before any network work starts.
			mAsyncParseListener.AsyncParseStartListener();
		}

		@Override
		protected String doInBackground(String... para) {

			try {

				HttpParams timeParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(timeParams,
						mPostTimeout);
				HttpConnectionParams.setSoTimeout(timeParams, mPostTimeout);
				HttpClient client = new DefaultHttpClient(timeParams);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				HttpPost post = null;
				post = new HttpPost(mPostInfo.postUrl);

				// Pairs are built by index. If postValue is shorter than postName, the exception
				// is caught and the listener gets AsyncParseExceptListener.
				for (int i = 0; i < mPostInfo.postName.length; i++) {
					params.add(new BasicNameValuePair(mPostInfo.postName[i],
							mPostInfo.postValue[i]));
				}

				UrlEncodedFormEntity ent;
				ent = new UrlEncodedFormEntity(params, mDecodeFomat);

				post.setEntity(ent);

				HttpResponse responsePOST = client.execute(post);
				HttpEntity resEntity = responsePOST.getEntity();
				if (resEntity != null) {
					// No charset is passed, so the response's declared charset or the library
					// default applies, not mDecodeFomat.
					return EntityUtils.toString(resEntity);
				}

			} catch (Exception e) {
				// onPostExecute reports the failure on the main thread.
			}
			return null;
		}

		/**
		 * Cancellation skips onPostExecute, so a superseded post calls neither
		 * AsyncParseFinishListener nor AsyncParseExceptListener.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();

		}

		@Override
		protected void onPostExecute(String result) {

			if (result != null && !result.equals(""))
				mAsyncParseListener.AsyncParseFinishListener(result);
			else {
				mAsyncParseListener.AsyncParseExceptListener();
			}
		}
	}

	public static void postWebsiteContent(final Context context,
			final AsyncParseWebsite listener, final PostInfo postInfo, final String decode, final int timeout) {

		if (mPostWebisteAsyncTask != null
				&& !mPostWebisteAsyncTask.isCancelled()
				&& mPostWebisteAsyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
			mPostWebisteAsyncTask.cancel(true);
			mPostWebisteAsyncTask = null;
		}
		if (Network.isNetworkCanUsed(context)) {
			mDecodeFomat = decode;
			// Keeps the caller's object itself. Changing its arrays before the task runs changes
			// what is sent.
			mPostInfo = postInfo;
			mAsyncParseListener = listener;
			mPostTimeout = timeout;
			mPostWebisteAsyncTask = new postWebisteAsyncTask();
			mPostWebisteAsyncTask.execute();
		}
	}

	/** Checks if network is usable
	 * 
	 * @param context
	 *            The context to use. Usually your Application or Activity
	 *            object.
	 * @return True if network is reachable
	 */
	public static boolean isNetworkCanUsed(final Context context) {
		if (context == null) {
			return false;
		}

		final ConnectivityManager connectivityService = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		final NetworkInfo active = connectivityService
				.getActiveNetworkInfo();

		if (active == null) {
			return false;
		}

		if (!active.isConnected() && !active.isAvailable()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The single list argument holds three strings: URL, directory and file name.
	 */
	static class downloadFileAsyncTask extends AsyncTask<ArrayList<String>, Long, String> {
		private final AsyncDownloadFile mListener = mDownloadFile;
	    
		private downloadFileAsyncTask() {
			
		}
    	
    	@Override
    	protected String doInBackground(ArrayList<String>... params) {
    		InputStream input = null;
    		String urlStr = params[0].get(0);
    		try {
    			URL url = new URL(urlStr);
    			URLConnection ucon = url.openConnection();
    			ucon.setConnectTimeout(5000);
    			ucon.setReadTimeout(30000);
    			input = ucon.getInputStream();
    		} catch (Exception e) {
    			e.printStackTrace();
    			// If the connection fails, the task cancels itself so that onCancelled shows the
    			// busy toast instead of calling the listener.
    			this.cancel(true);
    			return "";
    		}
    		
    		// mkdir creates only the last directory level.
    		File f = new File(params[0].get(1).toString());
			if( !f.exists() )
				f.mkdir();
    		// Directory and name are joined with no separator, so the directory must end with one,
    		// for example "/x/dl/" plus "a.zip".
    		File outputFile = new File(params[0].get(1).toString() + params[0].get(2).toString());
    		int len = 0;
    		 BufferedInputStream inStream = new BufferedInputStream(input, 10240);
    		FileOutputStream outStream = null;
    		try {
    			
    			outStream = new FileOutputStream(outputFile);
				// Copies in 5120-byte chunks until read returns -1.
				byte[] buff = new byte[5120];
				while( (len = inStream.read(buff)) != -1 ) {
					outStream.write(buff, 0, len);
				}
    			outStream.flush();
    			outStream.close();
	            inStream.close();
				
			} catch (Exception e) {
				e.printStackTrace();
				// A failure partway through the copy also cancels the task, giving the busy toast
				// path.
				this.cancel(true);
				try {
					inStream.close();
					if (outStream != null)
						outStream.close();
				} catch (IOException closeError) {
				}
			}
    		
    		return "";
		}
    	

    	@Override
    	protected void onPostExecute(String result) {
    		if( mProgressDialog != null && mProgressDialog.isShowing() ) {
    			mProgressDialog.dismiss();
    		}
    		
    		// The listener is called only on an uncancelled finish; a cancelled or failed download
    		// shows the busy toast instead.
    		if( !this.isCancelled() )
    			mListener.DownloadFinishListener();
    		else
    			showBusyToast();
    		
    		// Cleared so that the dialog's cancel button finds no stale task.
    		mDownloadFileAsyncTask = null;
    	}

    	/**
    	 * Sends cancellation through onPostExecute so the dialog is still dismissed and the busy
    	 * toast shown.
    	 */
    	@Override
    	protected void onCancelled() {
    		onPostExecute("");
    	}
    	
    }
    
    
    /**
     * Does not check connectivity first; an unreachable network shows up as a failed probe.
     * Because the probe may show the waiting dialog, the cancel button can stop this download.
     */
    public static void downloadFile(final Context context, final String urlStr, final String path, final String fileName, final AsyncDownloadFile listener, final boolean isWaitingShow) {
    	
    		checkWebsiteExist(context, urlStr, 
    				new AsyncResponse() {
						
						@Override
						public void AsyncFinishListener(boolean isSuccess) {
							if( isSuccess ) {
								ArrayList<String> content = new ArrayList<String>();
								content.add(urlStr);
								content.add(path);
								content.add(fileName);
								// Must be set before the task is constructed, because the
								// constructor captures mDownloadFile.
								mDownloadFile = listener;
								
								mDownloadFileAsyncTask = new downloadFileAsyncTask();
								mDownloadFileAsyncTask.execute(content);
							}
							else {
								if(urlStr.contains(Network.URL_IQQI_DOMAIN_BLUEHOST)) { //for bluehost
									switchIQQIDomain();
									String goDaddyUrl = urlStr.replace(Network.URL_IQQI_DOMAIN_BLUEHOST, Network.URL_IQQI_DOMAIN_GODADDY);
									downloadFile(context, goDaddyUrl, path, fileName, listener, isWaitingShow);
								} else {
									// After a failed probe the listener is never called; the user
									// sees only the toast.
									showBusyToast();
								}
							}
					} }, 
    		isWaitingShow);
    }
    
    /**
     * Each call replaces this instance's listener, so results from earlier tasks still running
     * reach the newest listener.
     */
    public void downloadImage(final Context context, String urlStr, final AsyncDownloadImage listener){
    	if(Network.isNetworkCanUsed(context))
    	{
	    	mDownLoadImage = listener;
	        downloadImageAsyncTask asyncTask = new downloadImageAsyncTask();
	        asyncTask.execute(urlStr);
	        // Recorded so cancelDownloadImageTask can stop it.
	        mDownloadImageTasks.add(asyncTask);
    	}
    }

    public static void downloadSingleImage(final Context context, String urlStr, final AsyncDownloadImage listener, final boolean isWaitingShow){
    	
    	if(Network.isNetworkCanUsed(context))
    	{
    		mIsWaitingShow = isWaitingShow;
	    	mDownLoadSingleImage = listener;
	    	
	    	// Batch tasks use the default serial executor. Running on the thread pool keeps a
	    	// single image from waiting behind them.
	    	if( mDownloadImageTasks.size() > 0 ){
	    		downloadSingleImageAsyncTask asyncTask = new downloadSingleImageAsyncTask();
	    		asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlStr);
	    	}
	    	else {
	    		new downloadSingleImageAsyncTask().execute(urlStr);
	    	}
	    
    	}
    }

    /**
     * Cancels only tasks in RUNNING status, then empties the list. Cancelled tasks skip
     * onPostExecute, so their listener is not called.
     */
    public static void cancelDownloadImageTask() {
    	
    	for(int i = 0 ; i < mDownloadImageTasks.size(); i ++)
    	{
    		if(!mDownloadImageTasks.get(i).isCancelled() && mDownloadImageTasks.get(i).getStatus().equals(AsyncTask.Status.RUNNING))
        		mDownloadImageTasks.get(i).cancel(true);
    	}
    	mDownloadImageTasks.clear();
    }
    
    private static class downloadSingleImageAsyncTask extends AsyncTask<String, Void, Object[]> {
    	
    	ProgressDialog progressDialog;
    	
    	@Override
    	protected void onPreExecute() {
			if( mIsWaitingShow ){
				//Close Resouce Layout Dialog
				IMECommonOperator.closeResourceDialog();
				 
				// Built on the service context. Without a keyboard view it is created but never
				// shown, which onPostExecute allows for by checking isShowing.
				progressDialog = new ProgressDialog(IMEServiceInfo.getService());
				progressDialog.setMessage("wait..");
				Window window = progressDialog.getWindow();
				LayoutParams lp = window.getAttributes();
				if (IMEServiceInfo.getKeyboardView() == null) {
					return;
				}
				lp.token = IMEServiceInfo.getKeyboardView()
						.getWindowToken();
				lp.type = LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
				window.setAttributes(lp);
				window.addFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				
	        	progressDialog.show();
        	}
    	}
    	
    	@Override
		protected Object[] doInBackground(String... params) {
			URL url;
			try {
				url = new URL( params[0].toString());
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
		        connection.connect();
		        InputStream input = connection.getInputStream();
		        Bitmap bitmap = BitmapFactory.decodeStream(input);
		        input.close();
		        connection.disconnect();
		       
				// Result is {url, bitmap}. The bitmap is null when the stream cannot be decoded,
				// while an I/O error yields a null array.
				return new Object[]{ params[0].toString(), bitmap};
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object[] result) {
			if(mIsWaitingShow && progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			
			// Always called, with null on failure.
			mDownLoadSingleImage.DownloadFinishListener(result);
		}
		
    }
    
    private class downloadImageAsyncTask extends AsyncTask<String, Void, Object[]> {

		@Override
		protected Object[] doInBackground(String... params) {
			try {
				URL url = new URL(params[0]);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
		        connection.connect();
		        InputStream input = connection.getInputStream();
		        BitmapFactory.Options opt = new BitmapFactory.Options();
		        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		        opt.inPurgeable = true;
		        opt.inInputShareable = true;
		        Bitmap bitmap = BitmapFactory.decodeStream(input, null, opt);
		        input.close();
		        
		        // Copying gives the receiver a mutable ARGB_8888 bitmap, and the decoded original
		        // is recycled. If decoding returned null, the copy throws and the task returns
		        // null.
		        Object[] os = new Object[]{params[0], bitmap.copy(Bitmap.Config.ARGB_8888, true)};
		        
		        bitmap.recycle();
		        
		        return os;
			} catch(OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
	        return null;
		}

		@Override
		protected void onPostExecute(Object[] result) {
			mDownLoadImage.DownloadFinishListener(result);
		}
    	
    }

    public static String getIQQIDomain() {
		// A set iqqi.domain system property takes precedence over the current host.
		return System.getProperty(DOMAIN_SETTING, mCurrentIQQIDomain);
	}
	
    //將連線失敗的網域敝進2小時,並切換Domain
    public static void switchIQQIDomain() {
    	if(mCurrentIQQIDomain.equals(URL_IQQI_DOMAIN_BLUEHOST)) {
    		iqlog.i("Network", "switchIQQIDomain to godaddy");
    		mCurrentIQQIDomain = URL_IQQI_DOMAIN_GODADDY;
    		// Restores the default host after 2 hours (1000*60*60*2 = 7,200,000 ms). The 5-second
    		// ticks do nothing. A call made while on the alternate host switches back right away.
    		new CountDownTimer(1000*60*60*2, 1000*5) {
				
				@Override
				public void onTick(long millisUntilFinished) {}
				@Override
				public void onFinish() {
					mCurrentIQQIDomain = URL_IQQI_DOMAIN_BLUEHOST;
				}
			}.start();
    	}
    	else {
    		iqlog.i("Network", "switchIQQIDomain to blueHost");
    		mCurrentIQQIDomain = URL_IQQI_DOMAIN_BLUEHOST;
    	}
    }
    
  //若link error 有提醒聲顯示
 	private static void showBusyToast() {
 		// Dismisses the shared dialog even when no service is available for the toast.
 		if( mProgressDialog != null && mProgressDialog.isShowing() ) {
 			mProgressDialog.dismiss();
 		}
 		
 		if( IMEServiceInfo.getService() != null ) {
 			Context context = IMEServiceInfo.getService();
 			// The message string is looked up by name in the service's package.
 			int resId = context.getResources()
 					.getIdentifier("iqqi_general_sever_unavailable", "string", context.getPackageName());
 			String warn = context.getString(resId);
 			Toast.makeText(context, warn, Toast.LENGTH_LONG).show();
 		}
 	}
}
