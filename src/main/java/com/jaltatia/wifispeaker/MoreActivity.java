/*
 * Shows the version-update screen. onCreate sets the "checking" text and registers
 * VerUpdateCompletedReceiver for "APK_DOWNLOAD_FINISH" broadcasts. It then starts a DownloadTask
 * built on an ApkStorage that holds the installed version name. The receiver and the task both
 * report to one VersionUpdateHandler, which holds this activity. The receiver is registered again
 * in each onResume and unregistered in onStop.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.wifispeaker.custom_widgets.TitleBar;
import com.jaltatia.wifispeaker.net.ApkStorage;
import com.jaltatia.wifispeaker.net.DownloadTask;

public class MoreActivity extends Activity {
	
	private final String TAG = "MoreActivity";
	private RelativeLayout verUpdateLayout;
	private TitleBar titleBar;
	TextView verUpdateText;
	private ApkStorage updateInfo;
	private DownloadTask updateTask;
	private VerUpdateCompletedReceiver downloadReceiver;
	IntentFilter downloadFilter;
	private PackageInfo packageInfo;
	/**
	 * Created by the field initializer before onCreate runs, so it already exists when the
	 * receiver and the task are built.
	 */
	private Handler handler = new VersionUpdateHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		verUpdateLayout = (RelativeLayout)findViewById(R.id.ver_update_rlt);
		titleBar = (TitleBar) findViewById(R.id.more_title_bar);
		verUpdateText = (TextView)findViewById(R.id.more_ver_update_text);
		verUpdateText.setText(getString(R.string.more_activity_ver_update_tip_checking));
		downloadReceiver = new VerUpdateCompletedReceiver(handler);
		downloadFilter = new IntentFilter("APK_DOWNLOAD_FINISH");
		registerReceiver(downloadReceiver, downloadFilter);
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// versionName comes from the package lookup just above. ApkStorage gets it alongside this
		// context.
		updateInfo = new ApkStorage(this, packageInfo.versionName);
		updateTask = new DownloadTask(updateInfo, handler, 525);
		updateTask.start();
		// The click listener gets this activity, so it can reach fields such as updateInfo and
		// verUpdateText.
		verUpdateLayout.setOnClickListener(new VersionInfoClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(downloadReceiver, downloadFilter);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// After this call, download-finished broadcasts no longer reach the handler until onResume
		// registers the receiver again.
		unregisterReceiver(downloadReceiver);
	}
}
