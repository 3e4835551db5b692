/*
 * Shows and edits the settings of one speaker. onCreate reads the device fields from the launching
 * intent's extras, fills in the name, auto power-off, serial and version rows, and registers this
 * activity as the TDDP reply listener. Shared preferences may hold a newest version string;
 * isNewerVersion compares it with the device version to decide whether to show the update tag now
 * or start the background check thread. Replies for commands 13 and 28 cancel the pending timeout
 * on UpdateThread's handler and show the current deviceName. onActivityResult takes the listener
 * back and reloads the fields, and back press opens MainActivity with the device mac.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.tddp.TddpClient;
import com.jaltatia.tddp.TddpReplyListener;
import com.jaltatia.wifispeaker.net.VersionState;
import com.jaltatia.wifispeaker.net.WifiApi;
import com.jaltatia.wifispeaker.custom_widgets.TitleBar;
import com.jaltatia.wifispeaker.utils.LogUtil;
import com.jaltatia.wifispeaker.utils.ProgressDialogManager;

public class SpeakerSettingActivity extends Activity implements TddpReplyListener {

	private TitleBar titleBar;
	private TextView nameText;
	private TextView autoPowerOffText;
	private TextView snText;
	private TextView verSnText;
	RelativeLayout verLayout;
	RelativeLayout autoPowerOffLayout;
	RelativeLayout nameUpdateLayout;
	private RelativeLayout snLayout;
	private Intent launchIntent;
	ImageView verUpdateTag;
	RelativeLayout wirelessSettingLayout;

	DeviceNameEditDialog dialog;

	
	ProgressDialogManager progressDialog;

	int autoOffTime = 0;
	/**
	 * These keys name the extras read in onCreate and onActivityResult; macKey is also the extra
	 * put on the intent sent to MainActivity.
	 */
	private final String nameKey = "current_device_name";
	private final String macKey = "current_device_mac";
	private final String directConnectKey = "current_device_direct_connect";
	private final String autoOffTimeKey = "current_device_auto_off_time";
	private final String snKey = "current_device_sn";
	private final String verKey = "current_device_ver";
	private final String ipKey = "current_device_ip";
	
	String deviceName = "";
	String deviceMac = "";
	String deviceSn = "";
	String deviceVer = "";
	String deviceIp = "";
	boolean directConnect = false;
	
	/**
	 * Removed from UpdateThread.handler when a reply for command 13 or 28 arrives, so it does not
	 * fire after the device has answered.
	 */
	TimeOutRunnable timeoutTask = new TimeOutRunnable(this, false);
	ErrorDialog versionDialog;
	
	private final int STATUS_OK=0;
	private final int STATUS_FAILED=1;

	VersionState speakerState;
	WifiApi wifiApi;
	private final String newestVerKey= "newestVer";
	private boolean checkEnabled = true;
	
	static String TAG="SpeakerSettingActivity";
	SharedPreferences prefs;
	Handler handler;
	
	/**
	 * Built once per activity instance, and onCreate starts it at most once: only when no hardware
	 * info is stored, or when the stored version is not newer.
	 */
	Thread checkThread = new VersionCheckThread(this);
	
	/**
	 * 重写返回按钮按键处理，返回上一页面
	 */
	@Override
	public void onBackPressed() {
		// Starts MainActivity rather than finishing. directConnect is set here as a side effect
		// when the phone is on the speaker's own network.
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra(macKey, deviceMac);
		if (isSpeakerWifi(this)) {
			directConnect = true;
			intent.putExtra("directConn", true);
		}
		startActivity(intent);
	}
	
	/**
	 * 如果连接的是音箱Wifi，返回true
	 */
	boolean isSpeakerWifi(Context context)
    {
        // The SSID comes back quoted, so the quotes are stripped before the prefix test;
        // "\"TP-LINK_MUSIC_AB12\"" becomes TP-LINK_MUSIC_AB12 and returns true.
        WifiManager w = (WifiManager) context.getSystemService(WIFI_SERVICE);
        WifiInfo info = w.getConnectionInfo();
        String strWifiName = stripQuotes(info.getSSID());
        LogUtil.error(TAG, "ssid="+strWifiName);
        if (!strWifiName.startsWith("TP-LINK_MUSIC_"))
        {
        	LogUtil.error(TAG, "ssid不正确，非直连");
            return false;
        }
        return true;
    }
	
	/**
	 * Null becomes "not found", so callers can call startsWith without a null check. A leading
	 * quote drops both the first and the last character, whatever the last one is.
	 */
	public static String stripQuotes(String s)
    {
        if (null == s)
            s = "not found";
        else if (s.startsWith("\""))
            s = s.substring(1, s.length() - 1);
        return s;
    }
	
	/**
	 * Returns the text before the first space, for example "1.0.3 Build 5" gives "1.0.3". A string
	 * with no space is returned whole.
	 */
	public String firstWord(String str){
		return str.split(" ")[0];
	}
	
    @Override
    public void onReply(int type, int cmd, int errorCode, int expectedAckNum, Object[] replies) {
    	// type only selects a log line; the work depends on cmd alone. Command 13 also dismisses
    	// the progress dialog, while 28 leaves it showing.
    	if (type == 3) {
			LogUtil.info(TAG, "this is a notify message");
		} else if (type == 2) {
			LogUtil.info(TAG, "this is a reply message");
		}
		
    	switch(cmd){
	    	case 13: // product name set
	    		LogUtil.info(TAG, "receive CMD_SET_PROD_NAME message!");
	    		UpdateThread.handler.removeCallbacks(timeoutTask);
	    		progressDialog.dismissProgress();
	    		nameText.setText(deviceName);
	    		break;
	    	case 28:
	    		LogUtil.info(TAG, "receive CMD_SET_PROD_NAME message!");
	    		UpdateThread.handler.removeCallbacks(timeoutTask);
	    		nameText.setText(deviceName);
	    		break;
    	}
    }
    
    /**
     * 比较版本新旧
     */
	public boolean isNewerVersion(String newestVersion, String currentVersion){
		// Compares dot-separated numeric parts from left to right, and the first part that differs
		// decides. "1.2.0" against "1.10" gives 1=1, then 2<10, so false. Equal versions give
		// false, and parts that only the current version has are never reached. A non-numeric part
		// makes Integer.valueOf throw NumberFormatException.
		boolean result=false;
		
		String[] newVer = newestVersion.split("\\.");
		String[] currentVer = currentVersion.split("\\.");
		
		for (int i = 0; i < newVer.length; i++){
			// a part that the current version lacks counts as 0, so 1.0.1 is newer than 1.0
			String currentPart = i < currentVer.length ? currentVer[i] : "0";
			if(Integer.valueOf(newVer[i]) > Integer.valueOf(currentPart)){
				result = true;
				break;
			}
			// an older part decides the comparison too
			if(Integer.valueOf(newVer[i]) < Integer.valueOf(currentPart)){
				break;
			}
		}
		
		return result;
	}
    
	/**
	 * autoOffTime is in seconds, shown as whole minutes: 1800 shows "30" plus the minute label,
	 * and 59 shows "0". 0 shows the dedicated label instead.
	 */
	private void showAutoOffTime() {
		if (autoOffTime == 0) {
			autoPowerOffText.setText(getString(R.string.list_item_auto_off_time1));
		}
		else {
			autoPowerOffText.setText(String.valueOf(autoOffTime/60)+getString(R.string.list_item_min));
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only RESULT_OK replaces the device fields. Absent string extras become null,
    	// directConnect keeps its old value, and autoOffTime falls back to 0. The screen that
    	// returned had taken the reply listener over, so it is registered again.
    	TddpClient.setOnReceivedTddpReplyListener(this);
    	switch (resultCode) {
		case RESULT_OK:
			directConnect = data.getBooleanExtra(directConnectKey, directConnect);
			
			deviceIp = data.getStringExtra(ipKey);
			deviceName = data.getStringExtra(nameKey);
			deviceMac = data.getStringExtra(macKey);
			deviceSn = data.getStringExtra(snKey);
			deviceVer = data.getStringExtra(verKey);
			autoOffTime = data.getIntExtra(autoOffTimeKey, 0);
			showAutoOffTime();
			break;

		default:
			break;
		}
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speaker_setting);
		
		titleBar = (TitleBar) findViewById(R.id.speaker_setting_title_bar);
		nameUpdateLayout = (RelativeLayout) findViewById(R.id.name_update_rlt);
		autoPowerOffLayout = (RelativeLayout) findViewById(R.id.auto_power_off_rlt);
		wirelessSettingLayout = (RelativeLayout) findViewById(R.id.wireless_setting_rlt);
		
		snLayout = (RelativeLayout) findViewById(R.id.sn_rlt);
		verLayout = (RelativeLayout) findViewById(R.id.ver_rlt);
		
		nameText = (TextView) findViewById(R.id.speaker_setting_name_update_name);
		autoPowerOffText = (TextView) findViewById(R.id.speaker_setting_name_auto_power_off);
		snText = (TextView) findViewById(R.id.speaker_setting_sn);
		verSnText = (TextView) findViewById(R.id.speaker_ver_sn);
		
		verUpdateTag = (ImageView) findViewById(R.id.speaker_setting_ver_update_tag);
		
		dialog = new DeviceNameEditDialog(this, this, R.style.Dialog);
		speakerState= new VersionState();
		
		verUpdateTag.setVisibility(View.INVISIBLE);
		
		progressDialog=new ProgressDialogManager(this);//实例化
		
		launchIntent = getIntent();
		TddpClient.setOnReceivedTddpReplyListener(this);
		
		// Any missing string extra leaves its field null, and a missing directConnect keeps false.
		directConnect = launchIntent.getBooleanExtra(directConnectKey, directConnect);
		deviceIp = launchIntent.getStringExtra(ipKey);
		deviceName = launchIntent.getStringExtra(nameKey);
		deviceMac = launchIntent.getStringExtra(macKey);
		deviceSn = launchIntent.getStringExtra(snKey);
		deviceVer = launchIntent.getStringExtra(verKey);
		autoOffTime = launchIntent.getIntExtra(autoOffTimeKey, 0);
		
		if (directConnect) {
			// In direct mode UpdateThread is pointed at this fixed address instead of deviceIp.
			UpdateThread.setCurrentDevice(deviceMac, "192.168.100.1");
		}
		
		nameText.setText(launchIntent.getStringExtra(nameKey));
		autoOffTime = launchIntent.getIntExtra(autoOffTimeKey, 0);
		showAutoOffTime();
		snText.setText(deviceSn);
		verSnText.setText(firstWord(deviceVer));
		
		
		// If the stored newest version is newer, the tag is shown and no check runs. For example,
		// stored "1.1.0 Build x" against device "1.0.5 Build y" compares 1.1.0 with 1.0.5, which
		// gives true. Otherwise checkThread re-checks.
		prefs = getSharedPreferences("tplink_wifispeaker", Context.MODE_PRIVATE);
		
		handler = new HardwareVersionHandler(this);
		if (!prefs.contains("speaker_hardware_info")){
			checkThread.start();

		}
		else {
			String newestVer=prefs.getString("speaker_hardware_info", deviceVer);
			String currentVer = deviceVer;
			String formatedNewestVer = firstWord(newestVer);
			String formatedCurVer = firstWord(currentVer);
			
			LogUtil.error(TAG, "newestVer="+formatedNewestVer);
			LogUtil.error(TAG, "currentVer="+formatedCurVer);
			LogUtil.error(TAG, "updateNeeded="+isNewerVersion(formatedNewestVer, formatedCurVer));
			if(isNewerVersion(formatedNewestVer, formatedCurVer)){
				LogUtil.error(TAG, "updateNeeded=true");
				verUpdateTag.setVisibility(View.VISIBLE);
			}
			else {
				checkThread.start();

			}
		}
		
		
		nameUpdateLayout.setOnTouchListener(new NameEditTouchListener(this));
		autoPowerOffLayout.setOnTouchListener(new AutoOffTouchListener(this));
		wirelessSettingLayout.setOnTouchListener(new WirelessTouchListener(this));
		verLayout.setOnTouchListener(new ErrorDialogTouchListener(this));
		
		titleBar.getLeftArrow().setOnClickListener(new MainClickListener(this));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing here keeps a progress dialog from staying up once the screen is no longer
		// visible.
		progressDialog.dismissProgress();
	}
}
