/*
 * Scans for Wi-Fi access points, lists them and joins the one the user picks. onCreate starts
 * ConnectingService and a ScanApThread worker and hands this activity to each listener. onResume
 * resets both result lists, installs a fresh adapter, registers scanReceiver for scan-complete
 * broadcasts, starts a scan and shows the searching state. onPause reverses the registration and
 * interrupts any live connect thread. directConnection, set in onNewIntent, decides whether Back
 * opens MainActivity or just finishes.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatia.wifi.connect.WifiAdmin;
import com.jaltatia.wifi.connect.WifiCipherType;
import com.jaltatia.wifi.connect.WifiConnector;
import com.jaltatia.wifispeaker.custom_widgets.TitleBar;
import com.jaltatia.wifispeaker.utils.LogUtil;
import com.jaltatia.wifispeaker.utils.ProgressDialogManager;

import java.util.ArrayList;
import java.util.List;

public class SpeakerSearchingInApActivity extends Activity {
	// ap for list
	List scanResults;
	/**
	 * Both lists are emptied on every onResume; scanResults is the list the adapter displays.
	 */
	List pendingResults;
	ScanResultAdapter adapter;

	Handler handler;

	TitleBar titleBar;
	private TextView whyText;
	Button researchButton;
	TextView searchingText;
	ListView apListView;
	WifiManager wifiManager;

	private WifiAdmin wifiAdmin;

	ApConnectThread connectThread;

	ScanResult selectedResult = null;
	protected String selectedSecurity = null;
	private final int scanIntervalMs = 2000;
	ScanApThread scanWorker;
	ProgressDialogManager progressDialog;

	String pendingSsid = "";

	boolean directConnection = false;
	/**
	 * True between onPause and the next onResume.
	 */
	boolean paused = false;

	public void startScan() {
		wifiManager.startScan();
	}


  public boolean connectToSelectedAp(Context context) {
      LogUtil.error("SpeakerSearchingInApActivity","AP Contect start");
      // selectedResult must be set before this call, because its SSID is read first.
      LogUtil.error("phoneToSpeaker", "mScanResult.ssid=" + selectedResult.SSID);
      wifiAdmin.prepareConnection();
      selectedSecurity = WifiConnector.Security.getSecurity(selectedResult);
      LogUtil.error("phoneToSpeaker", "mScanResult.cap=" + selectedResult.capabilities);
      LogUtil.error("phoneToSpeaker", "mScanResultSecurity=" + selectedSecurity);

      boolean connResult = false;


      // A saved configuration that matches the SSID and security is preferred. Otherwise a
      // configuration with no password is created, so that path can only join open networks.
      WifiConfiguration config = WifiConnector.getExistingConfig(wifiManager, selectedResult, selectedSecurity);

      if (config != null) {

          LogUtil.error("phoneToSpeaker", "config!=null");
          connResult = WifiConnector.connectToConfigured(context, wifiManager, config, false);
      } else {
          connResult = wifiAdmin.connect(wifiAdmin.createWifiConfig(selectedResult.SSID,null,WifiCipherType.WIFICIPHER_NOPASS));
          LogUtil.error("phoneToSpeaker", "creat config connResult=" + connResult);

      }




        return connResult;
  }

	private BroadcastReceiver scanReceiver = new WifiScanReceiver(this);

	TimeOutRunnable timeoutTask = new TimeOutRunnable(this);

	@Override
	public void onBackPressed() {
		if (directConnection) {
			Intent intent = new Intent(SpeakerSearchingInApActivity.this,
					MainActivity.class);
			intent.putExtra("directConn", true);
			startActivity(intent);
		} else {
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speaker_searching_in_ap);
		searchingText = (TextView) findViewById(R.id.searching_text);
		titleBar = (TitleBar) findViewById(R.id.speaker_searching_title_bar);
		whyText = (TextView) findViewById(R.id.why_text);
		apListView = (ListView) findViewById(R.id.speaker_in_ap_list);
		researchButton = (Button) findViewById(R.id.research_btn);
		this.startService(new Intent(SpeakerSearchingInApActivity.this,
				ConnectingService.class));
		progressDialog = new ProgressDialogManager(
				this);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiAdmin = new WifiAdmin(this);
		scanResults = new ArrayList<ScanResult>();
		pendingResults = new ArrayList<ScanResult>();
		adapter = new ScanResultAdapter(this, this, scanResults);
		apListView.setAdapter(adapter);

		whyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		whyText.getPaint().setAntiAlias(true);
		handler = new SearchHandler(this);
		scanWorker = new ScanApThread(this);
		scanWorker.start();
		researchButton.setOnClickListener(new RescanClickListener(this));
		whyText.setOnClickListener(new WhyNotFoundClickListener(this));
		apListView.setOnItemClickListener(new ApItemClickListener(this));
		titleBar.setLeftTextListener(new ConnectDoneClickListener(this));
	}

	/**
	 * sets directConnection from the "from_main" extra
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.error("SpeakerSearchingInApActivity","onNewIntent");
		// Only the flag changes: setIntent is not called, so getIntent() still returns the Intent
		// that created the activity.
		if (intent.hasExtra("from_main")) {
			directConnection = true;
		} else {
			directConnection = false;
		}
	}

	@Override
	protected void onPause() {
		// Pairs with registerReceiver in onResume; unregistering a receiver that is not registered
		// throws, so the two calls must stay balanced.
		unregisterReceiver(scanReceiver);
		paused = true;
		// The thread is interrupted and its reference cleared, so a stopped thread is not kept.
		if (connectThread != null && connectThread.isAlive()) {
			connectThread.interrupt();
			connectThread = null;
		}
        super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.paused = false;
		// Emptying the lists and installing a new adapter keeps results from before the pause off
		// screen; the list and rescan button are hidden while the search indicator shows.
		pendingResults.clear();
		scanResults.clear();
		adapter = new ScanResultAdapter(this, this, scanResults);
		apListView.setAdapter(adapter);
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		registerReceiver(scanReceiver, filter);
		wifiManager.startScan();
		apListView.setVisibility(View.GONE);
		researchButton.setVisibility(View.GONE);
		titleBar.getProg().setVisibility(View.VISIBLE);
		searchingText.setVisibility(View.VISIBLE);
		searchingText
				.setText(getString(R.string.speaker_searching_activity_searching_text2));
	}
}
