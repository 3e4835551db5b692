/*
 * Lists speakers found on the local network and lets the user pick one. Each onResume registers
 * this instance with TddpClient for scan and general replies, empties DeviceCache and, if Wi-Fi is
 * up, taps the re-search button in code. onScanReply merges new devices into the shared list by
 * MAC address and posts msgDeviceListUpdated to ScanDeviceHandler. onReply posts msgNoResponse.
 * The click, touch and item listeners each receive this activity. onCreate also starts
 * WifiWaitThread.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltatia.tddp.TPDevice;
import com.jaltatia.tddp.TddpClient;
import com.jaltatia.tddp.TddpReplyListener;
import com.jaltatia.tddp.TddpScanListener;
import com.jaltatia.wifispeaker.custom_widgets.TitleBar;
import com.jaltatia.wifispeaker.utils.ControlableRlt;
import com.jaltatia.wifispeaker.utils.DeviceScanThread;
import com.jaltatia.wifispeaker.utils.LogUtil;
import com.jaltatia.wifispeaker.utils.NetworkUtils;

import java.util.List;

public class ScanDevice extends Activity implements TddpReplyListener, TddpScanListener {
	String TAG = "scan_device";
	TitleBar titleBar;
	DeviceScanThread scanHelper;
	int clickedIndex;
	private TextView noDeviceHelpText;
	private ListView deviceList;
	Button reSearchButton;
	DeviceListAdapter2 deviceAdapter;
	TextView searchingText;
	private WifiWaitThread wifiWaitThread;
	ControlableRlt container;
	private final int maxRetries = 5;

	/**
	 * These are the "what" codes for messages posted to handler. Only msgDeviceListUpdated and
	 * msgNoResponse are sent from this class's own methods.
	 */
	private final int msgDeviceListUpdated = 315;
	private final int msgScanDone = 316;
	private final int msgScanInterrupted = 333;
	private final int msgNoResponse = 317;
	private final int msgWifiLost = 333;
	private final int msgSearchStart = 318;
	private final int msgTimeout = 360;
	
	/**
	 * This references DeviceCache's shared list. onResume swaps it for the list DeviceCache holds
	 * after reset.
	 */
	List devices = DeviceCache.getDevices();

	/**
	 * 判断WIFI是不是音箱热点
	 */
	boolean isConnectedToSpeaker(Context context) {
		// Uses the same SSID-prefix test as the splash screen. A true result means the phone is
		// joined to a speaker's own hotspot.
		WifiManager wm = (WifiManager) context.getSystemService(WIFI_SERVICE);
		WifiInfo wifiinfo = wm.getConnectionInfo();
		String ssid = ConnectingActivity.stripQuotes(wifiinfo.getSSID());
		LogUtil.error(TAG, "ssid=" + ssid);
		if (ssid.startsWith("TP-LINK_MUSIC_")) {
			// 直连模式
			return true;
		} else {
			// 非直连模式
			LogUtil.error(TAG, "ssid不正确，非直连");
			return false;
		}
	}

	@Override
	public void onReply(int type, int cmd, int errorCode, int expectedAckNum, Object[] replies) {
		// Only a reply whose cmd is 0 clears the shared list and reports that no device
		// responded. All other replies are ignored.
		if (cmd == 0){
			DeviceCache.clear();
			handler.sendMessage(Message.obtain(handler, msgNoResponse));
		}
	}

	@Override
	public void onScanReply(List deviceList) {
		LogUtil.error(TAG, "onScanReply, deviceList has " + deviceList.size()
				+ " devices");
		boolean noDuplicate = true;
		// When the list is empty, the whole batch is added with no MAC check. So the first reply
		// is kept as received, while later batches are filtered.
		if (devices.size() == 0) {
			devices.addAll(deviceList);
		} else {
			// Example: devices holds A and B, and the reply holds B and C. B matches on mac and is
			// skipped, and only C is added, giving A, B, C.
			for (int j = 0; j < deviceList.size(); j++) {
				// noDuplicate is reset for each incoming device. The inner loop keeps running
				// after a match, but the flag stays false.
				noDuplicate = true;
				for (int i = 0; i < devices.size(); i++) {
					if (((TPDevice) devices.get(i)).mac
							.equals(((TPDevice) deviceList.get(j)).mac)) {
						noDuplicate = false;
					}
				}
				if (noDuplicate) {
					devices.add(deviceList.get(j));
				}
			}

		}
		// Writes the merged list back to DeviceCache, then tells the handler the list changed.
		DeviceCache.setDevices(devices);
		LogUtil.error(TAG, "mDeviceList.size= " + devices.size());
		// The handler, not this method, refreshes the list views. This call only queues the
		// message on the handler's thread.
		handler.sendMessage(Message.obtain(handler, msgDeviceListUpdated));
	}

	/**
	 * Built by a field initializer, so it exists before onCreate. The listeners and onReply can
	 * post to it right away.
	 */
	Handler handler = new ScanDeviceHandler(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new ScanDeviceItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scan_device);
		searchingText = (TextView) findViewById(R.id.searching_text);
		titleBar = (TitleBar) findViewById(R.id.scan_device_title_bar);
		deviceList = (ListView) findViewById(R.id.scan_device_list);
		reSearchButton = (Button) findViewById(R.id.scan_device_re_search);
		noDeviceHelpText = (TextView) findViewById(R.id.scan_device_no_device_help);
		container = (ControlableRlt) findViewById(R.id.ccontianer);
		SharedPreferences preferences = 
				getSharedPreferences("tplink_wifispeaker", MODE_PRIVATE);
		String useFlag= preferences.getString("Use", "first");
		LogUtil.error(TAG, "Use="+useFlag);
		// Any stored value other than "first" calls updateViews with GONE followed by two VISIBLE.
		// First use passes -1 and hides the other two views.
		if(!useFlag.equals("first")){
			titleBar.updateViews(View.GONE, View.VISIBLE, View.VISIBLE,
					R.string.str_scan_device_title_scan_done);
		}else{
			titleBar.updateViews(-1, View.GONE, View.GONE,
					R.string.str_scan_device_title_scan_done);
		}
		deviceAdapter = new DeviceListAdapter2(this, this);
		deviceList.setAdapter(deviceAdapter);
		deviceList.setOnItemClickListener(itemClickListener);
		// 单击，查找设备引导界面
		noDeviceHelpText.setPaintFlags(noDeviceHelpText.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		noDeviceHelpText.setOnClickListener(new NoDeviceHelpClickListener(this));
		titleBar.setAddListener(new SpeakerSearchingClickListener(this));
		titleBar.setLeftArrowListener(new FinishClickListener(this));
		// 重新搜索
		reSearchButton.setOnClickListener(new ScanRestartClickListener(this));
		container.setOnTouchListener(new WifiCheckTouchListener(this));

		reSearchButton.setVisibility(View.VISIBLE);
		searchingText.setVisibility(View.INVISIBLE);
		// The toast only warns. WifiWaitThread below is started whether or not Wi-Fi is connected.
		if (!NetworkUtils.isWifiConnected(this)) {
			// wifi模块未打开
			Toast.makeText(ScanDevice.this,
					getString(R.string.toast_wifi_un_connected),
					Toast.LENGTH_SHORT).show();
		}
		wifiWaitThread = new WifiWaitThread(this, this);
		wifiWaitThread.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration happens on every resume, so this instance is again the target of
		// TddpClient's static listener slots when the user returns.
		TddpClient.setOnReceivedTddpScanReplyListener(this);
		TddpClient.setOnReceivedTddpReplyListener(this);
		// Reset runs before the list is re-read so that devices points at the list DeviceCache now
		// holds. Each resume therefore starts from an empty list before any rescan.
		DeviceCache.clear();
		// devices is re-read after the clear, so the adapter and later merges use the list
		// DeviceCache now holds.
		devices = DeviceCache.getDevices();
		deviceAdapter.notifyDataSetChanged();
		if (NetworkUtils.isWifiConnected(this)){
			// performClick runs ScanRestartClickListener at once, as if the user tapped it. With
			// Wi-Fi off, no scan starts and the list stays empty.
			reSearchButton.performClick();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
