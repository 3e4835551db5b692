/*
 * Lists the Wi-Fi networks a speaker can see and lets the user pick one or add one by hand.
 * onCreate registers this activity for TDDP replies and device scans, then starts WifiScanThread.
 * onScanReply makes the first found device UpdateThread's current device, sends message 14 and
 * posts timeoutRunnable. A command 5 reply cancels that runnable, and command 21 results are
 * merged into wifiList by SSID before the adapter refreshes. onStop cancels the pending work and
 * interrupts the scan thread.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatia.device.scan.Scanner;
import com.jaltatia.tddp.TPDevice;
import com.jaltatia.tddp.TPWifiScanResult;
import com.jaltatia.tddp.TddpClient;
import com.jaltatia.tddp.TddpReplyListener;
import com.jaltatia.tddp.TddpScanListener;
import com.jaltatia.wifispeaker.custom_widgets.TitleBar;
import com.jaltatia.wifispeaker.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class WifiConnectedListActivity extends Activity implements TddpReplyListener, TddpScanListener {

	private ListView wifiListView;
	private WifiScanResultAdapter adapter;
	List wifiList;
	TitleBar titleBar;
	private TextView addText;
	TimeOutRunnable scanTimeoutTask;

	/**
	 * Static and public: it keeps the last device chosen in onScanReply across instances, and
	 * other classes can read it.
	 */
	public static TPDevice selectedDevice;
	TextView searchingText;
	
	private static Scanner scanner;
	private static String speakerSsid;
	
	private WifiScanThread scanThread ;
	
	Runnable timeoutRunnable = new WifiScanRescheduleRunnable(this);
	
	Handler handler = new WifiSearchTimeoutHandler(this);
	
	Runnable scanRunnable = new WifiListRefreshRunnable(this);
	
	@Override
	public void onBackPressed() {
	
		finish();
	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_connected_list);
				
		titleBar = (TitleBar) findViewById(R.id.wifi_connected_list_title_bar);
		addText = (TextView) findViewById(R.id.add_text);
		searchingText = (TextView) findViewById(R.id.searching_text);
		wifiListView = (ListView) findViewById(R.id.wifi_connected_list);
		
		// Posted elsewhere on UpdateThread.handler; it is removed when scan results arrive and in
		// onStop.
		scanTimeoutTask = new TimeOutRunnable(this, handler, getString(R.string.wifi_list_activity_timeout_toast),true, "WifiConnectedListActivity");
		wifiList = new ArrayList();
	    adapter = new WifiScanResultAdapter(this, this, wifiList);
		wifiListView.setAdapter(adapter);
		addText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		addText.getPaint().setAntiAlias(true);
		TddpClient.setOnReceivedTddpReplyListener(this);
		TddpClient.setOnReceivedTddpScanReplyListener(this);
		speakerSsid = getIntent().getStringExtra("SPEAKER_SSID");
		LogUtil.error("WifiConnectedListActivity", "Speaker_Ssid="+speakerSsid);
		scanner = new Scanner(this);
		
		wifiListView.setOnItemClickListener(new WifiListItemClickListener(this));
		addText.setOnClickListener(new WifiConfigOpenClickListener(this));
		titleBar.setLeftArrowListener(new WifiListBackClickListener(this));
		scanThread = new WifiScanThread(this);
		scanThread.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted each time the screen becomes visible, so returning to it asks for a fresh list.
		handler.post(scanRunnable);
	}
	
	boolean stopped = false; 
	private final int maxRetries = 5;
	private final long retryDelayMillis = 5000;
	
	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.error("WifiConnectedListActivity", "onStop");
		// Each pending runnable is removed from the handler it was posted on. Message 23 is only
		// sent while the TDDP client runs.
		handler.removeCallbacks(scanRunnable);
			UpdateThread.handler.removeCallbacks(scanTimeoutTask);
			stopped = true;
			if(null!=scanThread && scanThread.isAlive()){
				scanThread.interrupt();
				scanThread = null;
			}
			
		if(TddpClient.isRunning())
		UpdateThread.handler.sendMessage(UpdateThread.handler.obtainMessage(23));
	}
	
	
	
	@Override
	public void onReply(int type, int cmd, int errorCode, int expectedAckNum, Object[] replies) {

		if (type == 3) {
			LogUtil.info("WifiConnectedListActivity", "this is a notify message");
		} else if (type == 2) {
			LogUtil.info("WifiConnectedListActivity", "this is a reply message");
		}
		
		// A non-zero errorCode sends message 16 for any cmd and skips the command handling.
		if (errorCode != 0) {
			LogUtil.info("WifiConnectedListActivity", "execute error");
			UpdateThread.handler.sendMessage(UpdateThread.handler.obtainMessage(16));
		}
		else { 
			switch (cmd) {
            case 5: // sta scan
				
		    	Log.d("WifiConnectedListActivity", "receive sta scan message!");

                
				// The acknowledgement of command 5 cancels the timeoutRunnable posted from
				// onScanReply.
				handler.removeCallbacks(timeoutRunnable);
                if (errorCode != 0) {
        			LogUtil.info("WifiConnectedListActivity", "execute error");
        			UpdateThread.handler.sendMessage(UpdateThread.handler.obtainMessage(15));
        		}
        		else {
        			UpdateThread.handler.sendMessage(UpdateThread.handler.obtainMessage(16));
        		}
				break;
			case 21: // sta scan result
				
                
				if(replies==null){
					Log.d("WifiConnectedListActivity", "receive sta scan result: null");
					// Removing scanRunnable before posting it again keeps only one pending.
					// Execution then falls through, so the spinner still hides and the list still
					// refreshes.
					handler.removeCallbacks(scanRunnable);
					handler.post(scanRunnable);
				}
				if(null!=replies&&replies.length>0)
				{
					Log.d("WifiConnectedListActivity", "receive sta scan result:" + replies.toString());
					for(int i=0; i<replies.length; ++i){ 
						Object object = replies[i];
						if(null!=object && object instanceof TPWifiScanResult)
						{ 
							TPWifiScanResult wifi = (TPWifiScanResult) object;
							LogUtil.error("WifiConnectedListActivity", "wifi.ssid="+wifi.ssid);
							// Results are deduplicated by SSID, and the first entry wins. If the
							// list holds "home" and a reply brings "home" and "cafe", only "cafe"
							// is added.
							boolean alreadyListed = false;
							for(TPWifiScanResult tmp : (List<TPWifiScanResult>)wifiList){
								if(tmp.ssid.equals(wifi.ssid)){
									alreadyListed = true;
								}
							}
							if(!alreadyListed){
								wifiList.add(wifi);
								Log.d("WifiConnectedListActivity", wifi.toString());
							}
						}
					}
					
				}
				
				titleBar.getProg().setVisibility(View.INVISIBLE);
				searchingText.setVisibility(View.INVISIBLE);

				adapter.updateResults(wifiList);
				adapter.notifyDataSetChanged(); 
				// Results have arrived, so the scan timeout toast is cancelled.
				UpdateThread.handler.removeCallbacks(scanTimeoutTask);

				break;    		
    		}
		}
	}
	
	@Override
	public void onScanReply(List deviceList) {

		LogUtil.error("WifiConnectedListActivity", "scan get devices: \n");
		for(int i=0; i<deviceList.size(); ++i){
			LogUtil.error("WifiConnectedListActivity", "device ip="+((TPDevice)deviceList.get(i)).ip);
			LogUtil.error("WifiConnectedListActivity", "device mac="+((TPDevice)deviceList.get(i)).mac);
			
			// Every pass sets element 0, so the first device wins. An empty list keeps the
			// previous static selectedDevice.
			selectedDevice = (TPDevice) deviceList.get(0);
		}
		
		if(selectedDevice!=null)
		UpdateThread.setCurrentDevice(selectedDevice.mac, selectedDevice.ip);
		// Message 14 is sent even when no device is known, followed by timeoutRunnable.
		UpdateThread.handler.sendMessage(UpdateThread.handler.obtainMessage(14));
		
		handler.post(timeoutRunnable);
		
	}

}
