/*
 * Reads the home network and speaker details from SharedPreferences, starts ConnectWaitThread and
 * StaConnectThread, and reacts in onReply to the speaker's TDDP answers. A successful config
 * answer (0x0020) posts message 18 and a successful connect answer (0x0003) posts message 19 to
 * UpdateThread.handler. A status answer (0x0014) either polls again after 2 s, starts
 * StaStatusThread on success, or shows failDialog. connectWifi joins the phone to the saved
 * network through WifiConnector or WifiAdmin. onStop cancels the timers, interrupts the threads
 * and starts TddpClient again for the saved speaker address.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jaltatia.tddp.TddpClient;
import com.jaltatia.tddp.TddpReplyListener;
import com.jaltatia.tddp.TddpScanListener;
import com.jaltatia.wifi.connect.WifiAdmin;
import com.jaltatia.wifi.connect.WifiCipherType;
import com.jaltatia.wifi.connect.WifiConnector;
import com.jaltatia.wifispeaker.utils.JustifyTextView;
import com.jaltatia.wifispeaker.utils.LogUtil;

import java.util.List;

/**
 * Moves the speaker onto the home WiFi using TDDP commands, then reconnects the phone to the same
 * network. Timeouts and polling run on UpdateThread.handler and connectHandler.
 */
public class ConnectingActivity extends Activity implements TddpReplyListener,TddpScanListener{
	
	/**
	 * Static field assigned in onCreate, so connectWifi depends on onCreate having run first.
	 */
	static WifiManager wifiManager;

	/**
	 * Static field replaced with a new ConnectingHandler on each onCreate. onReply and onStop
	 * remove connectTimeoutRunnable from it.
	 */
	public static Handler connectHandler;
	
	ProgressBar progressBar;
	
	ImageView connectLogo;
	JustifyTextView connectText;
	JustifyTextView connect1Text;
	JustifyTextView reconfigText;
	Button finishButton;
	Button reconfigButton;
	private SharedPreferences prefs;
	
	/**
	 * Static copies of the preference values loaded in onCreate. They outlive the activity
	 * instance and keep the last values read.
	 */
	static String wifiSsid = "";
	static String wifiPassword = "";
	static String wifiEncoding = "gb2312";
	/**
	 * A value of -1 means no type is stored. connectWifi treats 0 as open, 1 as WEP and 2 as WPA,
	 * and builds no new config for any other value.
	 */
	static int wifiPasswordType = -1;
	private static String speakerMac = "";
	private static String speakerIp = "";
	static String speakerSsid = "";
	
	ConnectProgressDialog connectDialog;
	ConnectFailDialog failDialog;
	
	ConnectWaitThread connectWaitThread;
	StaConnectThread staConnectThread;
	StaStatusThread staStatusThread;
	
	/**
	 * Set to false before staConnectThread is interrupted in the error paths of onReply.
	 */
	boolean threadRunning = true;
	
	/**
	 * Set by connectWifi to the last scan entry whose SSID matches wifiSsid, and kept between
	 * calls.
	 */
	private ScanResult scanResult = null;
	protected String wifiKeyMgmt = null;
	
	boolean connectFlag = false;
	
    private static WifiAdmin connectHelper;
	private int netId = -1;
	
	private boolean firstLaunch = true;
	
	boolean retryFlag = false;
	boolean statusPaused = false;
	boolean checkEnabled = true;
	
	boolean waitingFlag = false;

	boolean connectFinished = false;
	boolean apClosed = false;
	volatile boolean finishing = false;
	volatile boolean leaving = false;

	/**
	 * Loaded once per instance when the field initializer runs, before onCreate.
	 */
	private List savedList = DeviceCache.load();
	
	/**静态方法
	 * @param s String
	 * @return String
	 */
	public static String stripQuotes(String s) {
		// Drops the first and last characters when the string starts with a quote, so the quoted
		// form "\"Home\"" becomes Home. A null input becomes "not found", and a string without a
		// leading quote is returned unchanged.
		if (s != null) {
			// remove quotes
			if (s.startsWith("\"")) {
				s = s.substring(1, s.length() - 1);
			}
			
		} else {
			s = "not found";
		}
		
		return s;
	}
	
	//连接SP中保存的WiFi
	/**
	 * @return boolean
	 */
	boolean connectWifi(Context context) {
		boolean connectSuccess = false;

		LogUtil.error("ConnectingActivity", "phone2wifi");
		// getScanResults is read as soon as startScan returns. The loop then keeps the last entry
		// whose unquoted SSID equals the unquoted wifiSsid.
		connectHelper.startScan();
		
		List<ScanResult> scanResultsNew = wifiManager.getScanResults();
		int i;
		for (i = 0; i < scanResultsNew.size(); i++) {
		    if(stripQuotes(scanResultsNew.get(i).SSID).equals(stripQuotes(wifiSsid))){
		        scanResult = scanResultsNew.get(i);
		    }
		}		
		
		// Because the loop never breaks, i equals the number of scan results here, not the index
		// of the match.
		LogUtil.error("ConnectingActivity", "mScanResult i="+i);

		if (scanResult != null) {
		    LogUtil.error("ConnectingActivity", "mScanResult.ssid="+scanResult.SSID);
			// The security type of the matched entry is used to look up an existing phone config.
			// A saved config is reused, and the stored password type is consulted only when no
			// config exists.
			wifiKeyMgmt = WifiConnector.Security.getSecurity(scanResult);
			
			WifiConfiguration mWifiConfig = WifiConnector.getExistingConfig(wifiManager, scanResult, wifiKeyMgmt);
			//如果这个wifi手机有配置过记录
			if (mWifiConfig != null) {
				connectSuccess = WifiConnector.connectToConfigured(context, wifiManager, mWifiConfig, false);
			} else {
				// For example, type 2 builds a WPA config from wifiPassword for scanResult.SSID,
				// while type 0 passes a null password for an open network.
				if (wifiPasswordType != -1) {
					if (wifiPasswordType == 0) {
						connectSuccess = connectHelper.connect(connectHelper.createWifiConfig(scanResult.SSID, null,
									WifiCipherType.WIFICIPHER_NOPASS));
					} else if (wifiPasswordType == 1) {
						connectSuccess = connectHelper.connect(connectHelper.createWifiConfig(scanResult.SSID, wifiPassword,
									WifiCipherType.WIFICIPHER_WEP));
					} else if (wifiPasswordType == 2) {
						connectSuccess = connectHelper.connect(connectHelper.createWifiConfig(scanResult.SSID, wifiPassword,
									WifiCipherType.WIFICIPHER_WPA));
					}
				}
			}
		}
		// Returns false when no scan entry matched, when the type is -1 or outside 0 to 2, or when
		// the connect call reports failure.
		return connectSuccess;
	}

	/*
	 * TDDP消息注册入口
	 */
	@Override
	public void onReply(int type, int cmd, final int errorCode, int expectedAckNum, Object[] replies) {
        if (3 == type) {
            // this is a notify message
            LogUtil.info("ConnectingActivity", "this is a notify message");
        } else if (2 == type) {
            // this is a reply message
            LogUtil.info("ConnectingActivity", "this is a reply message");
        } else {
            // this is a request message
            LogUtil.info("ConnectingActivity", "this is a request message");
        }

        LogUtil.info("ConnectingActivity", "subtype="+cmd);
        // The subtypes are 0x0003 STA connect, 0x0006 stop AP, 0x0014 STA status and 0x0020 STA
        // config. On success each one posts the next step to UpdateThread.handler: message 18 after
        // config, 19 after connect.
        switch(cmd) {
        case 0x0003:        	
            //CMD_STA_CONNECT
            if (0 != errorCode) {
            	// An error ends the connect sequence: the progress dialog shows an error tip,
            	// timeoutTask is cancelled, and a live StaConnectThread is interrupted and
            	// dropped.
            	LogUtil.info("ConnectingActivity", "CMD_STA_CONNECT execute error");
            	connectDialog.tipText.setText(this.getString(R.string.connecting_activity_tip_connect_error3));
            	connectDialog.show();
    			UpdateThread.handler.removeCallbacks(timeoutTask);	
    			if(staConnectThread.isAlive()){
    				threadRunning = false;
    				staConnectThread.interrupt();
    				staConnectThread = null;
    			}
            } else {
            	LogUtil.info("ConnectingActivity", "CMD_STA_CONNECT execute success");
            	// On success, message 19 is posted and a fresh StaConnectThread is started.
            	UpdateThread.handler.sendMessage(UpdateThread.handler.obtainMessage(19));
				staConnectThread = new StaConnectThread(this, ConnectingActivity.this);
				staConnectThread.start();
            }
            break;
       
        case 0x0006:
        	Log.d("ConnectingActivity", "receive CMD_STOP_AP message");
        	// This error path works like the STA connect error path but leaves the dialog text
        	// unchanged.
        	if (0 != errorCode) {
        		LogUtil.info("ConnectingActivity", "CMD_GET_STA_STATUS execute error");
                connectDialog.show();
    			UpdateThread.handler.removeCallbacks(timeoutTask);
    			if(staConnectThread.isAlive()){
    				threadRunning = false;
    				staConnectThread.interrupt();
    				staConnectThread = null;
    			}
            }
            break;
        case 0x0014:
        	Log.d("ConnectingActivity", "receive CMD_GET_STA_STATUS message");
        	if (0 != errorCode) {
                LogUtil.info("ConnectingActivity", "CMD_GET_STA_STATUS execute error");
                connectDialog.show();
    			UpdateThread.handler.removeCallbacks(timeoutTask);
    			if(staConnectThread.isAlive()){
    				threadRunning = false;
    				staConnectThread.interrupt();
    				staConnectThread = null;
    			}
            } else {
            	LogUtil.info("ConnectingActivity", "CMD_GET_STA_STATUS execute success");

            	// The reply must be exactly one String, and parseInt throws on non-numeric text.
            	// Status 3 means still connecting, so message 19 is posted again after 2000 ms.
            	// Status 4 means connected. Any other value means the connection failed.
            	if (replies != null && replies.length == 1 && replies[0] != null && replies[0] instanceof String) {
            		int staStatus = Integer.parseInt((String) replies[0]);
                	if(3 == staStatus){
                		LogUtil.error("ConnectingActivity", "sta is connecting, get connect status 2s later!");
                		UpdateThread.handler.sendMessageDelayed(UpdateThread.handler.obtainMessage(19), 2000);
                	}else if(4 == staStatus){
                		LogUtil.error("ConnectingActivity", "sta connect success!");
                		// 移除定时
                		UpdateThread.handler.removeCallbacks(connectRunnable);
            			UpdateThread.handler.removeCallbacks(timeoutTask);
            			// On success, the retry and waiting flags are cleared,
            			// connectTimeoutRunnable is cancelled, message 20 is posted, and
            			// StaStatusThread is started with statusPaused cleared.
            			this.retryFlag = false;
            			waitingFlag = false;
            			connectHandler.removeCallbacks(connectTimeoutRunnable);
                		UpdateThread.handler.sendMessage(UpdateThread.handler.obtainMessage(20));
                		statusPaused = false;
        				staStatusThread = new StaStatusThread(ConnectingActivity.this);
        				staStatusThread.start();
                	}else{
                		LogUtil.error("ConnectingActivity", "sta connect failed");
                		// 移除定时
                		connectHandler.removeCallbacks(connectTimeoutRunnable);
                		UpdateThread.handler.removeCallbacks(connectRunnable);
                		failDialog.show();
            			UpdateThread.handler.removeCallbacks(timeoutTask);
            			if(staConnectThread != null && staConnectThread.isAlive()){
            				threadRunning = false;
            				staConnectThread.interrupt();
            				staConnectThread = null;
            			}
                	}
            	}
            }
        	break;
        case 0x0020:
        	Log.d("ConnectingActivity", "receive sta config message!");
            if (0 != errorCode) {
            	LogUtil.info("ConnectingActivity", "CMD_SET_STA_CONFIG execute error");
            	connectDialog.show();
    			UpdateThread.handler.removeCallbacks(timeoutTask);	
    			if(staConnectThread.isAlive()){
    				threadRunning = false;
    				staConnectThread.interrupt();
    				staConnectThread = null;
    			}
            } else {
            	LogUtil.info("ConnectingActivity", "CMD_SET_STA_CONFIG execute success");
        		// Message 18 hands the next step to UpdateThread once the speaker accepts the STA
        		// config.
        		UpdateThread.handler.sendMessage(UpdateThread.handler.obtainMessage(18));
            }
        	break;
        default:
        	break;
        }

	}

	/**
	 * Cancelled on every error branch, on connect success and in onStop. It is built with the flag
	 * true, a timeout message and this class name as tag.
	 */
	TimeOutRunnable timeoutTask = new TimeOutRunnable(this, true,
			"与音箱连接已超时，请重试", "ConnectingActivity");

    /**
     * Posted 40000 ms after onCreate. It is removed when a status reply reports success or
     * failure.
     */
    Runnable connectRunnable = new WifiConnectingPostRunnable(this);

	/**
	 * Removed from connectHandler on status success, on status failure and in onStop.
	 */
	Runnable connectTimeoutRunnable = new WaitingConnectedRunnable(this);

	/**
	 * The empty body means Back does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connect);

		//获取LAYOUT对象
		connectLogo = (ImageView) findViewById(R.id.connect_logo);
		connectText = (JustifyTextView) findViewById(R.id.connect_text);
		connect1Text = (JustifyTextView) findViewById(R.id.connect1_text);
		reconfigText = (JustifyTextView) findViewById(R.id.reconfig_text);
		finishButton = (Button) findViewById(R.id.connect_finish_btn);
		reconfigButton = (Button) findViewById(R.id.reconfig_btn);
		progressBar = (ProgressBar) findViewById(R.id.connect_ing);

		//默认屏蔽按钮，所以颜色配置为屏蔽色
		finishButton.setEnabled(false);
		finishButton.setTextColor(this.getResources().getColor(R.color.list_choosed));
		finishButton.setBackgroundResource(R.drawable.corners_btn_un);
		
		connect1Text.setVisibility(View.INVISIBLE);
		
		// 从SP中获取需要连接的WiFi SSID、密码及音箱信息
		prefs = getSharedPreferences("device_info_sharedpreferences", MODE_PRIVATE);

		// The defaults are an empty SSID, gb2312 encoding and password type -1. The password is
		// replaced only when its key exists; otherwise the static field keeps its previous value.
		wifiSsid = prefs.getString("connect_wifi_ssid", "");
		wifiEncoding = prefs.getString("connect_wifi_encoding", "gb2312");
		if (prefs.contains("connect_wifi_password")) {
		    wifiPassword = prefs.getString("connect_wifi_password", "");
		} 
		wifiPasswordType = prefs.getInt("connect_wifi_password_type", -1);
		speakerMac = prefs.getString("SPEAKER_MAC", "");
		speakerIp = prefs.getString("SPEAKER_IP", "");
		speakerSsid = prefs.getString("SPEAKER_SSID", "");
		
		LogUtil.error("ConnectingActivity", "wifi_password_type="+wifiPasswordType);
		LogUtil.error("ConnectingActivity", "wifi_ssid="+wifiSsid);
		// The password is logged as ****** unless it is null or empty.
		LogUtil.error("ConnectingActivity", "wifi_password="+((wifiPassword == null || wifiPassword.length() == 0) ? "" : "******"));
		LogUtil.error("ConnectingActivity", "speaker_mac="+speakerMac);
		
		//从系统服务中获取WifiManager
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		//定义手机连接 WiFi maanger
	    connectHelper = new WifiAdmin(this);
	    //自定义连接中 dialog
	    connectDialog = new ConnectProgressDialog(this, this, R.style.Dialog);
	    //自定义连接失败 dialog
	    failDialog = new ConnectFailDialog(this, this, R.style.Dialog);
	    
	    //设置UI显示
	    connectLogo.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		// The tip text is built from two string resources placed around wifiSsid.
		connectText.setText(this.getString(R.string.connecting_activity_tip_ing1) + wifiSsid +
				this.getString(R.string.connecting_activity_tip_sign));
		finishButton.setVisibility(View.INVISIBLE);
		
		//设置按钮监听
		finishButton.setOnClickListener(new ConnectingRetryClickListener(ConnectingActivity.this));

		//注册回调方法
		TddpClient.setOnReceivedTddpReplyListener(this);
		TddpClient.setOnReceivedTddpScanReplyListener(this);

		// Created before ConnectWaitThread starts and before connectRunnable is posted.
		connectHandler = new ConnectingHandler(this);

		connectWaitThread = new ConnectWaitThread(this, ConnectingActivity.this);
		connectWaitThread.start();
		
		// 40s后执行连接任务
		UpdateThread.handler.postDelayed(connectRunnable, 40000);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A new StaConnectThread starts whenever none is alive, which includes the first onResume
		// after onCreate. That branch also clears statusPaused before the check below.
		if (staConnectThread == null || !staConnectThread.isAlive()) {
			statusPaused = false;
			staConnectThread = new StaConnectThread(this, ConnectingActivity.this);
			staConnectThread.start();
		}
		if (statusPaused) {
			statusPaused = false;
			staStatusThread = new StaStatusThread(ConnectingActivity.this);
			staStatusThread.start();
		}
	}
    
   @Override
    protected void onStop() {
        super.onStop();
        // remove any call  back
        UpdateThread.handler.removeCallbacks(timeoutTask);
        // timeoutTask and connectTimeoutRunnable are cancelled here; connectRunnable is not
        // removed in onStop.
        connectHandler.removeCallbacks(connectTimeoutRunnable);
        // stop thread
        statusPaused = true;
        // Each helper thread that is still alive is interrupted and its field set to null.
        if((staConnectThread != null) && staConnectThread.isAlive()){
        	staConnectThread.interrupt();
        	staConnectThread = null;
        }
        if((connectWaitThread != null) && connectWaitThread.isAlive()){
        	connectWaitThread.interrupt();
        	connectWaitThread = null;
        }   
        if((staStatusThread != null) && staStatusThread.isAlive()){
        	staStatusThread.interrupt();
        	staStatusThread = null;
        }
        LogUtil.error("ConnectingActivity", "on Stop ConnectThread has stop and destory");
     // 结束tddpclient
		TddpClient.stop();
		// TddpClient is started again with the saved speaker MAC and IP only if it reports not
		// running after stop.
		if (!TddpClient.isRunning()) {
	    	// 启动TddpClient
			TddpClient.start(speakerMac, speakerIp);
		}
    }

	/**
	 * Scan replies are delivered here because of the registration in onCreate, and they are
	 * ignored.
	 */
	@Override
	public void onScanReply(List deviceList) {
		
	}
	
}
