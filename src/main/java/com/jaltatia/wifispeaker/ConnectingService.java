/*
 * onCreate starts one UpdateThread per service creation and stores it in the static messageThread.
 * It also registers VerUpdateCompletedReceiver, built with serviceHandler, for the
 * APK_DOWNLOAD_FINISH action. onDestroy unregisters that receiver.
 */
package com.jaltatia.wifispeaker;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.jaltatia.wifispeaker.utils.LogUtil;

/**
 * Started service that owns the UpdateThread thread and listens for the APK download finish
 * broadcast. Binding is not supported because onBind returns null.
 */
public class ConnectingService extends Service {

	/**
	 * Static reference to the UpdateThread that onCreate creates and starts.
	 */
	public static UpdateThread messageThread;
	
	IntentFilter filter;
	private VerUpdateCompletedReceiver finishReceiver;
	
	Handler serviceHandler = new ServiceHandler(ConnectingService.this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.error("service", "service oncreat");
		messageThread = new UpdateThread(ConnectingService.this);
		messageThread.start();
		
		// The same finishReceiver instance is registered here and unregistered in onDestroy;
		// unregisterReceiver requires that same instance.
		finishReceiver = new VerUpdateCompletedReceiver(serviceHandler);
		filter = new IntentFilter("APK_DOWNLOAD_FINISH");
		
		registerReceiver(finishReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LogUtil.error("service", "service start");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
}
