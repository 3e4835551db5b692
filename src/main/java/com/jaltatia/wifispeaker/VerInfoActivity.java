/*
 * Shows the installed app version and starts a DownloadTask for an ApkStorage built from that
 * version, and the task reports to downloadHandler. downloadFile streams a URL into a file and
 * updates a status-bar notification as it goes. showDownloadNotification must run first, because
 * downloadFile uses the pendingIntent field it sets. Failures leave downloadFile unchecked through
 * sneakyThrow.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.jaltatia.wifispeaker.net.ApkStorage;
import com.jaltatia.wifispeaker.net.DownloadTask;
import com.jaltatia.wifispeaker.custom_widgets.TitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VerInfoActivity extends Activity {

	private final String TAG = "VerInfoActivity";
	private TextView currentVerText;
	static TextView latestVerText;
	private TitleBar titleBar;
	private PackageInfo packageInfo;
	private DownloadTask downloadTask;
	NotificationManager notificationManager =null;   
	Notification notification = null;
	private Intent intent = null; 
    private PendingIntent pendingIntent=null;
    /**
     * Static, so each onCreate replaces the single shared instance.
     */
    public static ApkStorage versionInfo;
    ApkDownloadThread downloadThread = null;
	public Handler downloadHandler;
    boolean downloadDone = false;
	
	DownloadPromptDialog downloadDialog;
	
	public VerInfoActivity() {
		// Created at construction so the handler exists before onCreate passes it to DownloadTask.
		downloadHandler = new VerInfoMessageHandler(this);

	}
	
	/**
	 * Returns the bytes written. The file is overwritten, not appended. A 404 and any I/O failure
	 * reach the caller as the original throwable, after the finally block has closed the
	 * connection and both streams.
	 */
	public long downloadFile(Context context, String urlString, File file, NotificationManager nm, Notification notification) {   
	      URL url;  
	      HttpURLConnection conn=null;   
	      InputStream is=null;   
	      int notifyPercent=0;
	      FileOutputStream os=null;   
	      long readTotalBytes=0;   
	      try {   
	       try {   
	            url = new URL(urlString);   
	            conn = (HttpURLConnection) url.openConnection();   
	            conn.setRequestProperty("User-Agent", "PacificHttpClient");   
	            conn.setConnectTimeout(5 * 1000);   
	            conn.setReadTimeout(30 * 1000); 
		        int contentlen=conn.getContentLength();
	            if (conn.getResponseCode() == 404) {   
	                 throw new Exception("fail!");   
	            }   
	            is = conn.getInputStream();   
	            os= new FileOutputStream(file,false);   
	            byte[] buf = new byte[4096];   
	            int count=0;   
	            while ((count = is.read(buf)) > 0) {   
	                 os.write(buf, 0, count);   
	                 readTotalBytes+=count;
	                 // refresh the notification about every two percent
	                 if(notifyPercent==0||(int)(100*readTotalBytes/contentlen)-2>notifyPercent){
	                	   // notifyPercent grows by 2 per refresh even when the real percent jumps
	                	   // further. With 1000 bytes, the first chunk always notifies, and the
	                	   // next refresh needs more than 4 percent.
	                	   notifyPercent+=2;
	                 	   notification.setLatestEventInfo(context, "正在下载", (int)(readTotalBytes*100/contentlen)+"%", pendingIntent); 
	                 	   nm.notify(0, notification);
	                 }
	            }   
	       } finally {   
	            if (conn != null) {   
	                 conn.disconnect();   
	            }   
	            if (is != null) {  
	            	is.close();   
	            }   
	            if (os != null) {   
		            os.close();   
	           }   
	      }   
	      } catch (Throwable e) {   
	    	   // sneakyThrow throws by itself; the throw keyword here only ends the method without
	    	   // a return value.
	    	   throw VerInfoActivity.<RuntimeException>sneakyThrow(e);   
	      }   
	      
	      return readTotalBytes;   
	}   
	
	public void showDownloadNotification(Context context){
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);               
        notification = new Notification();
		intent = new Intent(context, MainActivity.class); 
        // Tapping the notification opens MainActivity. Notification id 0 is also used by
        // downloadFile, so its updates replace this notification.
        pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);    
        notification.icon = R.drawable.app_icon;
        notification.tickerText="开始下载";
        notification.setLatestEventInfo(context, "TP-LINK音箱", "0%", pendingIntent);
        notificationManager.notify(0, notification);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ver_info);
		currentVerText = (TextView) findViewById(R.id.current_ver_text);
		latestVerText = (TextView) findViewById(R.id.latest_ver_text);
		titleBar = (TitleBar) findViewById(R.id.ver_info_title_bar);
		downloadDialog = new DownloadPromptDialog(this, this, R.style.Dialog);
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	     currentVerText.append(packageInfo.versionName);
        	latestVerText.append(getString(R.string.ver_info_activity_latest_ver_text1));
	     
        // ApkStorage is keyed by the installed versionName read just above.
        versionInfo = new ApkStorage(this, packageInfo.versionName);
        
			downloadTask = new DownloadTask(versionInfo, downloadHandler, 525);
			downloadTask.start();
        
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original throwable is thrown unchanged and
		// no checked exception needs declaring. The RuntimeException return type only lets callers
		// write throw.
		throw (T) thrown;
	}
}
