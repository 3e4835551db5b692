/*
 * Lets the user pick a speaker auto power-off time from four list rows and returns the device
 * details to the caller as a result. onCreate reads the device fields and the current time from
 * the launching Intent, maps that time in seconds to a row index for AutoOffTimeAdapter, and
 * registers this activity with TddpClient as its reply listener. Row clicks go to
 * AutoOffTimeItemClickListener and the title bar arrow goes to AutoOffTimeDoneClickListener. A
 * 0x25 reply cancels timeoutTask on UpdateThread.handler. onBackPressed returns the current
 * autoOffTime and the device fields with RESULT_OK.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.jaltatia.tddp.TddpClient;
import com.jaltatia.tddp.TddpReplyListener;
import com.jaltatia.wifispeaker.custom_widgets.TitleBar;
import com.jaltatia.wifispeaker.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoOffTimeActivity extends Activity implements TddpReplyListener{
	private static String TAG = "AutoOffTimeActivity";
	
	private TitleBar titleBar;
	ListView listView;
	List timeItems = new ArrayList();
	AutoOffTimeAdapter adapter;
	
	/**
	 * Row index marked as selected. It stays 0, the first row, for any time other than 600, 1200
	 * or 1800.
	 */
	int selectedIndex = 0;
	/**
	 * Auto-off time in seconds, for example 600 for 10 minutes. A value of 0 means never, matching
	 * TIME_NEVER.
	 */
	int autoOffTime = 0;
	/**
	 * Second values that onCreate matches against autoOffTime to choose the row: 600 gives row 1,
	 * 1200 gives row 2 and 1800 gives row 3.
	 */
	private final int TIME_10_MIN = 600;
	private final int TIME_NEVER = 0;
	private final int TIME_20_MIN = 1200;
	private final int TIME_30_MIN = 1800;
	
	/**
	 * Extra keys used both for the Intent this activity receives and for the result it sends back,
	 * so both sides must use the same strings.
	 */
	private final String KEY_DEVICE_NAME = "current_device_name";
	private final String KEY_DEVICE_MAC = "current_device_mac";
	private final String KEY_DIRECT_CONNECT = "current_device_direct_connect";
	private final String KEY_AUTO_OFF_TIME = "current_device_auto_off_time";
	private final String KEY_DEVICE_SN = "current_device_sn";
	private final String KEY_DEVICE_VER = "current_device_ver";
	private final String KEY_DEVICE_IP = "current_device_ip";
	
	String deviceName = "";
	String deviceMac = "";
	String deviceSn = "";
	String deviceVer = "";
	String deviceIp = "";
	boolean directConnect = false;
		
	/**
	 * onReply removes this runnable from UpdateThread.handler when the 0x25 reply arrives, so it
	 * must be the same instance that was posted there.
	 */
	TimeOutRunnable timeoutTask = new TimeOutRunnable(this);
	
	@Override
	public void onReply(int type, int cmd, int errorCode, int expectedAckNum, Object[] replies) {
        if (3 == type) {
            // this is a notify message
            LogUtil.info(TAG, "this is a notify message");
        } else if (2 == type) {
            // this is a reply message
            LogUtil.info(TAG, "this is a reply message");
        }
        // Only subtype 0x25 is acted on, whether it arrives as a reply or a notify. It cancels
        // timeoutTask on the shared UpdateThread handler so the timeout no longer fires.
        switch(cmd) {
        case 0x25:
        	LogUtil.info(TAG, "receive CMD_SET_AUTO_POWER_OFF_TIME message");
        	UpdateThread.handler.removeCallbacks(timeoutTask);
        	break;
        default:
        	break;
        }
	}


	@Override
	public void onBackPressed() {
		// Returns every device field along with autoOffTime, under the same keys they were read
		// from, before finishing.
		Intent intent = new Intent(AutoOffTimeActivity.this, SpeakerSettingActivity.class);
		intent.putExtra(KEY_AUTO_OFF_TIME, autoOffTime);
		intent.putExtra(KEY_DEVICE_IP, deviceIp);
		intent.putExtra(KEY_DEVICE_MAC, deviceMac);
		intent.putExtra(KEY_DEVICE_NAME, deviceName);
		intent.putExtra(KEY_DEVICE_SN, deviceSn);
		intent.putExtra(KEY_DEVICE_VER, deviceVer);
		intent.putExtra(KEY_DIRECT_CONNECT, directConnect);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auto_off_time);
		
		//get views
		titleBar = (TitleBar) findViewById(R.id.auto_off_time_title_bar);
		listView = (ListView) findViewById(R.id.auto_off_time_list);
		
		//add items to list
		timeItems.add(this.getString(R.string.list_item_auto_off_time1));
		timeItems.add(this.getString(R.string.list_item_auto_off_time2));
		timeItems.add(this.getString(R.string.list_item_auto_off_time3));
		timeItems.add(this.getString(R.string.list_item_auto_off_time4));
		//setup adapter
		adapter = new AutoOffTimeAdapter(this, this, timeItems);
		
		//get current auto off time
		Intent intent = getIntent();
		// When an extra is missing, directConnect keeps its false default, each string field
		// becomes null in place of its "" default, and the time falls back to 0.
		directConnect = intent.getBooleanExtra(KEY_DIRECT_CONNECT, directConnect);
		deviceIp = intent.getStringExtra(KEY_DEVICE_IP);
		deviceName = intent.getStringExtra(KEY_DEVICE_NAME);
		deviceMac = intent.getStringExtra(KEY_DEVICE_MAC);
		deviceSn = intent.getStringExtra(KEY_DEVICE_SN);
		deviceVer = intent.getStringExtra(KEY_DEVICE_VER);
        autoOffTime = intent.getIntExtra(KEY_AUTO_OFF_TIME, 0);
        // For example, 1200 selects row 2, while 0 or an unlisted value such as 900 leaves row 0
        // selected.
        switch (autoOffTime){
        case TIME_10_MIN:
        	selectedIndex = 1;
        	break;
        case TIME_20_MIN:
        	selectedIndex = 2;
        	break;
        case TIME_30_MIN:
        	selectedIndex = 3;
        	break;
        default :
        	break;
        }
		adapter.setSelectedIndex(selectedIndex);

		listView.setAdapter(adapter);
		
		// From here on, TDDP replies reach onReply, which acts only on subtype 0x25.
		TddpClient.setOnReceivedTddpReplyListener(this);

		listView.setOnItemClickListener(new AutoOffTimeItemClickListener(this));
		titleBar.getLeftArrow().setOnClickListener(new AutoOffTimeDoneClickListener(this));	
	}
	
}
