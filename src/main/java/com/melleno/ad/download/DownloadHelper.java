package com.melleno.ad.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.melleno.crypto.AppConnect;
import com.melleno.crypto.SDKUtils;
import com.melleno.crypto.InstallReceiver;
import com.melleno.crypto.SdkConstants;
import com.melleno.crypto.StringCodec;
import com.melleno.crypto.LangKeys;
import com.melleno.crypto.CryptoHelper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 资源下载工具类
 */
public class DownloadHelper {
	
	/**
	 * Set by checkCachedFile and later read by InstallRunnable to locate the file to open.
	 */
	String fileName = "";//下载后的文件名称
	String saveDirectory = "";
	protected static final String filePrefix = SdkConstants.capitals[4] + SdkConstants.letters[15] + SdkConstants.letters[23]
			+ SdkConstants.letters[14] + SdkConstants.symbols[1];
	InstallReceiver installReceiver;
	protected static final String downloadingSuffix = SdkConstants.letters[14] + SdkConstants.letters[15] + SdkConstants.letters[20]
			+ SdkConstants.letters[9] + SdkConstants.letters[6] + SdkConstants.letters[25] + SdkConstants.symbols[1]
			+ SdkConstants.letters[20] + SdkConstants.letters[9] + SdkConstants.letters[20] + SdkConstants.letters[12]
			+ SdkConstants.letters[5];
	protected static final String finishedSuffix = SdkConstants.letters[14] + SdkConstants.letters[15] + SdkConstants.letters[20]
			+ SdkConstants.letters[9] + SdkConstants.letters[6] + SdkConstants.letters[25] + SdkConstants.symbols[1]
			+ SdkConstants.letters[9] + SdkConstants.letters[4];
	
	protected static final String errorStatusKey = SdkConstants.letters[5] + SdkConstants.letters[18] + SdkConstants.letters[18]
			+ SdkConstants.letters[15] + SdkConstants.letters[18];
	protected static final String readyStatusKey = SdkConstants.letters[4] + SdkConstants.letters[15] + SdkConstants.letters[23]
			+ SdkConstants.letters[14] + SdkConstants.capitals[19] + SdkConstants.letters[9] + SdkConstants.letters[26]
			+ SdkConstants.letters[5];
	protected static final String failedStatusKey = SdkConstants.letters[6] + SdkConstants.letters[9] + SdkConstants.letters[12]
			+ SdkConstants.letters[5] + SdkConstants.capitals[19] + SdkConstants.letters[9] + SdkConstants.letters[26]
			+ SdkConstants.letters[5];
	protected static final String cancelledStatusKey = SdkConstants.letters[4] + SdkConstants.letters[15] + SdkConstants.letters[23]
			+ SdkConstants.letters[14] + SdkConstants.capitals[16] + SdkConstants.letters[5] + SdkConstants.letters[18]
			+ SdkConstants.letters[3] + SdkConstants.letters[5] + SdkConstants.letters[14] + SdkConstants.letters[20];
	protected static final String notFoundStatusKey = SdkConstants.letters[4] + SdkConstants.letters[15] + SdkConstants.letters[23]
			+ SdkConstants.letters[14] + SdkConstants.capitals[19] + SdkConstants.letters[16] + SdkConstants.letters[5]
			+ SdkConstants.letters[5] + SdkConstants.letters[4];
	protected static final String noSpaceStatusKey = SdkConstants.letters[4] + SdkConstants.letters[15] + SdkConstants.letters[23]
			+ SdkConstants.letters[14] + SdkConstants.capitals[13] + SdkConstants.letters[1] + SdkConstants.letters[24]
			+ SdkConstants.capitals[19] + SdkConstants.letters[16] + SdkConstants.letters[5] + SdkConstants.letters[5]
			+ SdkConstants.letters[4];
	
	protected static final String apkExtensionKey = SdkConstants.letters[21] + SdkConstants.letters[19] + SdkConstants.letters[5]
			+ SdkConstants.letters[4] + SdkConstants.capitals[20] + SdkConstants.letters[9] + SdkConstants.letters[13]
			+ SdkConstants.letters[5];
	protected static final String packageExtensionKey = SdkConstants.letters[18] + SdkConstants.letters[5] + SdkConstants.letters[13]
			+ SdkConstants.letters[1] + SdkConstants.letters[9] + SdkConstants.letters[14] + SdkConstants.capitals[20]
			+ SdkConstants.letters[9] + SdkConstants.letters[13] + SdkConstants.letters[5];
	
	protected static final String installedStatusKey = SdkConstants.letters[9] + SdkConstants.letters[14] + SdkConstants.letters[19]
			+ SdkConstants.letters[20] + SdkConstants.letters[1] + SdkConstants.letters[12] + SdkConstants.letters[12]
			+ SdkConstants.capitals[20] + SdkConstants.letters[15] + SdkConstants.letters[1] + SdkConstants.letters[19]
			+ SdkConstants.letters[20];
	protected static final String tempExtensionKey = SdkConstants.letters[1] + SdkConstants.letters[16] + SdkConstants.letters[11]
			+ SdkConstants.capitals[16] + SdkConstants.letters[1] + SdkConstants.letters[20] + SdkConstants.letters[8];
	

	String pendingName = "";
	boolean resumable = true;
	public static final String fileMissingMessage = "\u8f7d\u6587\u4ef6\u4e0d\u5b58\u5728";//文件不存在
	public static final String emptyString = "";
	public static final String loadErrorMessage = "\u8f7d\u51fa\u73b0\u9519\u8bef,\u53ef\u80fd\u5b58\u50a8\u7a7a\u95f4\u4e0d\u591f";//资源下载出现错误
	/**
	 * Shared by all instances and loaded lazily, again whenever it is null or empty.
	 */
	static Map languageMap;
	

	protected DownloadTask createTask(Context context, String url,
			String path, String filename) {
		return new DownloadTask(context, url, path, filename);
	}

	/* 下载资源
	 * url: 资源的地址
	 * filename: 存储资源时对应的文件名称
	 */
	public void download(final Context context, final String url, final String filename) {
		
		if( languageMap == null || languageMap.size() == 0 ){
			languageMap = AppConnect.getLanguageMap(context);
		}
		
		PrepareDownloadTask task = new PrepareDownloadTask(
				this, context,
				url, filename);

		task.execute();
	}

	private File targetFile = null;
	private AlertDialog progressDialog = null;

	/**
	 * Chooses between reusing a complete file, resuming a partial one, or starting over. thread
	 * starts a fresh download and must not have been started yet, since a second start throws.
	 * size is the expected length in bytes, and 0 never matches as complete.
	 */
	public void checkCachedFile(final Context context, Thread thread, String url,
			final String path, final int size, final String externalDirectory){
		
		//查看缓存中是否存在指定的资源
	
		try {			
			
			if( languageMap == null || languageMap.size() == 0 ){
				languageMap = AppConnect.getLanguageMap(context);
			}
			
			// With no path, the name comes from the URL; otherwise it is path plus the file
			// extension.
			if(CryptoHelper.isEmpty(path)){
				fileName = extractFileName(url);
			}else{
				fileName = path + SdkConstants.fileExtension;
			}
			
			saveDirectory = Environment.getExternalStorageDirectory().toString() + StringCodec.decode("");
			// The partial download is the final name plus DownloadTask.partSuffix.
			File file = new File(saveDirectory, fileName + DownloadTask.partSuffix);
									
			// 获得存储卡的路径
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				
				targetFile = new File(saveDirectory, fileName);
				
				if (targetFile != null && size != 0 && targetFile.length() == size) {
					long now = System.currentTimeMillis();
					// Age in seconds. The limit of 60*60*24*2 = 172800 s is 48 hours, after which
					// the file is deleted and downloaded again.
					long interval = (now - targetFile.lastModified()) / 1000; 
					//缓存文件超过48小时则删除并重新下载
					if( interval > 60 * 60 * 24 * 2){
						targetFile.delete();
						thread.start();
					}else{
						String resName = SdkConstants.capitals[13] + SdkConstants.letters[25] + SdkConstants.capitals[4]
								+ SdkConstants.letters[9] + SdkConstants.letters[1] + SdkConstants.letters[12]
								+ SdkConstants.letters[15] + SdkConstants.letters[7] + SdkConstants.capitals[19]
								+ SdkConstants.letters[20] + SdkConstants.letters[25] + SdkConstants.letters[12]
								+ SdkConstants.letters[5];
						String resType = SdkConstants.letters[19] + SdkConstants.letters[20] + SdkConstants.letters[25]
								+ SdkConstants.letters[12] + SdkConstants.letters[5];
						StyledDialog styledDialog = new StyledDialog(context,context.getResources().getIdentifier(resName, resType, context.getPackageName()));
						styledDialog.show();
						// After 1 s, the dialog is dismissed and the file is opened for install.
						new Handler().postDelayed(new InstallRunnable(this,styledDialog,context), 1000);
					}	
					
				}else if( file.length() < size && file.length() != 0 ){
					
					// Resuming needs cached text for this path and no running flag already true
					// for the file name. The flag is set false before the task starts.
					if( !CryptoHelper.isEmpty(loadCachedText( context, path))){
						// 启动后台下载
						if (DownloadTask.runningFlags != null && (DownloadTask.runningFlags.get(fileName) == null || 
								!DownloadTask.runningFlags.get(fileName))){
							DownloadTask.runningFlags.put(fileName, false);
							DownloadTask.timedOut = false;
							// Blocks the calling thread for 500 ms.
							Thread.sleep(500);
							new DownloadTask(context,url, externalDirectory, fileName , fileName ).start();
						}
					}else{
						file.delete();
						thread.start();
					}
						
				}else{
					
					// For any other state, both the partial and the final file are dropped and the
					// download restarts.
					if (file.exists()) {
						file.delete();
					}
					
					if( targetFile.exists() ){
						targetFile.delete();
					}
					
					thread.start();
					
				}
			} else {
				// 获得内存的路径下指定size的文件
				targetFile = context.getFileStreamPath(fileName);

				// On internal storage, even a full-size file is deleted and downloaded again. A
				// partial file with cached text and a running flag set is left untouched.
				if (targetFile != null && targetFile.length() == size) {
					Toast.makeText(context, (CharSequence) languageMap.get(LangKeys.requestKey24), Toast.LENGTH_SHORT).show();
					targetFile.delete();
					thread.start();
				}else if( targetFile!= null && targetFile.length() != 0){
					
					Toast.makeText(context, (CharSequence) languageMap.get(LangKeys.requestKey26), Toast.LENGTH_SHORT).show();
					if( CryptoHelper.isEmpty(loadCachedText( context, path))){
						targetFile.delete();
						thread.start();
					}else{
						if (DownloadTask.runningFlags != null) {
							if(DownloadTask.runningFlags.get(fileName) == null || 
									!DownloadTask.runningFlags.get(fileName)){
								targetFile.delete();
								thread.start();
							}}
					}
									
				}else if( targetFile!= null && targetFile.length() == 0){
					thread.start();
				}
			}

		} catch (Exception e) {
			// Every failure is printed and swallowed, in which case thread may never start.
			e.printStackTrace();
		}

	}
	
	/**
	 * The length the service gives for the file, or 0. The request runs on a thread of its own,
	 * so that this may be called on the main thread.
	 */
	public static long getRemoteFileLength(Context context, final String url) {
		// A one-element array lets the anonymous thread hand back its result. join makes the
		// caller wait for the request. An unknown (negative) length becomes 0, and so does any
		// failure. Only the connect timeout is set.
		final long[] length = new long[1];
		Thread request = new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					length[0] = Math.max(conn.getContentLengthLong(), 0);
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		request.start();
		try {
			request.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return length[0];
	}

	public static void registerInstallReceiver(Context context, InstallReceiver installReceiver){
	    
	    try {
	        IntentFilter intentFilter = new IntentFilter();
	        intentFilter.addAction(StringCodec.decode(""));
	        intentFilter.addDataScheme(SdkConstants.letters[16] + SdkConstants.letters[1] + SdkConstants.letters[3]
	        		+ SdkConstants.letters[11] + SdkConstants.letters[1] + SdkConstants.letters[7] + SdkConstants.letters[5]);
	        context.registerReceiver(installReceiver, intentFilter);
	    } catch (Exception e) {
	        // Registration failures are printed and ignored, leaving no receiver registered.
	        e.printStackTrace();
	    }
	}
	
	public static String extractFileName(String url){
	    
		String filename = "";
		
		try {
			int end = url.indexOf(SdkConstants.fileExtension);
			// Takes the text after the last slash up to the extension. end + 4 assumes a
			// 4-character extension: if it starts at index 20, the name ends at index 24. Without
			// the extension, the name runs to the end of the URL. Any exception, including a null
			// URL, yields "".
			filename = url.substring(url.lastIndexOf("/") + 1, end < 0 ? url.length() : end + 4);
		} catch (Exception e) {
		}
		
		return filename;
	}
	
	public static void deleteCachedFile(Context context, String path){
	    
	    File targetFile;
	    
	    // A null or empty path deletes nothing. Otherwise the trailing extension is cut before the
	    // cache name is built.
	    if( CryptoHelper.isEmpty(path)){
            return;
	    }else if(path.endsWith(SdkConstants.fileExtension)){
	        path = path.substring(0, path.lastIndexOf("."));
	    }
	    
	    targetFile = null;
	    // 获得存储卡的路径
	    String saveDirectory; 
	    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        saveDirectory = Environment.getExternalStorageDirectory().toString() + StringCodec.decode("") + "/" + context.getPackageName();
	        targetFile = new File(saveDirectory + "/" + DownloadHelper.filePrefix + path + SdkConstants.cacheSuffix);
	    } else {
	        // 获得内存的路径下指定fileName的文件
	        targetFile = context.getFileStreamPath( DownloadHelper.filePrefix + path + SdkConstants.cacheSuffix);
	    }
	    new SDKUtils(context).deleteLocalFiles(targetFile);
	}
	

	public String loadCachedText(final Context context, String path) {
		
		String cachedText = "";
		
		try {
			if( path.endsWith( SdkConstants.fileExtension ) || path.endsWith( DownloadTask.partSuffix )){
				// Cuts at the last occurrence of the file extension. If it is absent, substring
				// throws and "" is returned, as for a null path.
				path = path.substring(0, path.lastIndexOf(SdkConstants.fileExtension));
			}
			cachedText = new SDKUtils(context).loadStringFromLocal(filePrefix + path + SdkConstants.cacheSuffix, StringCodec.decode("")
					+ "/" + context.getPackageName());
			if( cachedText.endsWith("\n")){
				// When the text ends in a newline, every newline is removed, not just the last.
				cachedText = cachedText.replace("\n", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cachedText;
	}

}
